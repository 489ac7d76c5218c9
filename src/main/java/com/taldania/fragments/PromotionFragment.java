/*
 * Shows the logged-in user's promotions as a vertical list loaded from the server and lets each
 * row be edited or deleted. Each onResume calls getPromotionWallList, which posts the user id,
 * parses the reply into promotionWallModel and builds a fresh adapter over its noteList. The "not
 * found" text appears when the reply is unsuccessful or the list is empty. The adapter reports row
 * actions through option: "edit" opens the editing screen with the row's model string, and any
 * other value deletes the row at that position. Deletion indexes into the same promotionWallModel,
 * so it relies on a list having been loaded first.
 */
package com.taldania.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldania.R;
import com.taldania.activity.EditPromotionactivity;
import com.taldania.adapter.PromotionWallAdapter;
import com.taldania.interfaces.OptionClickListener;
import com.taldania.model.PromotionWallModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PromotionFragment extends Fragment implements OptionClickListener {

    RecyclerView rv_promotion_wall;
    PromotionWallAdapter promotionWallAdapter;
    TextView txtNotFound;
    /**
     * Holds the last loaded reply; DeleteItem reads and mutates its noteList, so the adapter and
     * this model share one list.
     */
    PromotionWallModel promotionWallModel;

    public PromotionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_promotion_wall, container, false);
        initViews(view);
        return view;
    }

    /*promotionWall method*/
    private void getPromotionWallList() {
        // The progress message is hidden at the start of both the success and the error callback,
        // so it closes whichever way the request ends.
        DataManager.getInstance().showProgressMessage(getActivity(), "");
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("user_id", DataManager.getInstance().getloginModel(getActivity()).userinfo.id);

        Log.e("getPromotion==",DataManager.getInstance().getloginModel(getActivity()).userinfo.id);

        ServiceManager.getManager(getActivity()).promotionWallMethod(params, new Response.Listener() {
            @Override

            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();
                try {
                    // The raw JSON is parsed separately to read "success" as a string, while Gson
                    // maps the same text onto the model; a reply that is not JSON throws and ends
                    // in the catch toast.
                    JSONObject jsonObject = new JSONObject(response.toString());

                    promotionWallModel = new Gson().fromJson(response.toString(), PromotionWallModel.class);
                    // Hidden first so an earlier empty state does not linger; the branches below
                    // show it again when there is nothing to list.
                    txtNotFound.setVisibility(View.GONE);

                    if (jsonObject.getString("success").equals("1")) {

                        if (promotionWallModel.noteList.size()!=0){
                            Log.e("prom", response.toString());
                            // The layout manager is reset on every load because each resume
                            // rebuilds the list from scratch.
                            rv_promotion_wall.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                            // Passing this fragment as the listener routes the adapter's edit and
                            // delete taps to option.
                            promotionWallAdapter = new PromotionWallAdapter(getActivity(), promotionWallModel.noteList, PromotionFragment.this);
                            rv_promotion_wall.setAdapter(promotionWallAdapter);

                        }else {
                            txtNotFound.setVisibility(View.VISIBLE);
                        }

                    } else {
                        txtNotFound.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.getStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                    // getActivity returns null once the fragment is detached, so the toast is
                    // skipped if the reply arrives after leaving the tab.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Could not load the promotions", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DataManager.getInstance().hideProgressMessage();
                // Once the tab is left the fragment has no context for a message.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews(View view) {
        txtNotFound = view.findViewById(R.id.txtNotFound);
        rv_promotion_wall =  view.findViewById(R.id.rv_promotion_wall);

    }

    @Override
    public void option(String value,int pos,String model) {
        if (value.equalsIgnoreCase("edit")) {
            Intent intent = new Intent(getContext(), EditPromotionactivity.class);
            intent.putExtra("model", model);
            startActivity(intent);
        } else {
            DeleteItem(pos);
        }
    }

    private void DeleteItem(int pos) {
        DataManager.getInstance().showProgressMessage(getActivity(), "");
        HashMap<String, String> params = new LinkedHashMap<>();
        // pos must be within the currently loaded list; for example, pos 2 with five rows sends
        // the third row's id.
        params.put("id", promotionWallModel.noteList.get(pos).id);
        Log.e("DeleteItem==",promotionWallModel.noteList.get(pos).id);
        ServiceManager.getManager(getActivity()).deletePromotionMethod(params, new Response.Listener() {
            @Override

            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                   txtNotFound.setVisibility(View.GONE);
                    if (jsonObject.getString("success").equals("1")) {
                        if (promotionWallModel.noteList != null) {
                            // remove(int) removes by index, so the row at pos is the one dropped;
                            // after removing the last remaining row, the size check below shows
                            // the empty text.
                            promotionWallModel.noteList.remove(pos);
                            promotionWallAdapter.notifyDataSetChanged();
                            if (promotionWallModel.noteList == null || promotionWallModel.noteList.size() == 0) {
                                txtNotFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txtNotFound.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.getStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Could not delete the promotion", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DataManager.getInstance().hideProgressMessage();
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes edits made in the edit screen appear when the user comes
        // back.
        getPromotionWallList();
    }
}
