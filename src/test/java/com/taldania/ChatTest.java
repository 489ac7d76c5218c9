/*
 * Exercises an event's chat screen from both sides. A business creates an event on the server and
 * opens Sendmessageactivity with that event as extras. It then sends text, attaches a picture from
 * a faked camera result and one from a faked gallery, and compares its history with a second
 * user's. NATIVE graphics mode makes bitmaps real, so the JPEG from sidewaysPhoto and the app's
 * EXIF rotation of it really happen. choose and picker drive the attach dialog and consume the
 * launched intents, and Gallery is the content provider answering the picked Uri with the path
 * stored in its static field.
 */
package com.taldania;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldania.activity.Sendmessageactivity;
import com.taldania.adapter.MessageAdapter;
import com.taldania.model.EventModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An event's group chat, with text, a camera picture, a gallery picture turned upright by
 * its EXIF orientation and sent with a comment, and a picked picture removed again.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends JobTest {

    /**
     * Opens the attach dialog and clicks the chosen option view, the camera or the gallery one, in
     * the latest dialog.
     */
    private static void choose(Activity chat, int option) {
        click(chat, R.id.iv_addimages);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /**
     * Takes the intent launched for a result, then also pops the next plain started activity, so
     * later nextStarted calls do not see this launch.
     */
    private static Intent picker(Activity chat) {
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).getNextStartedActivity();
        return picker;
    }

    /** A landscape JPEG whose EXIF says to turn it by 90 degrees. */
    private static File sidewaysPhoto() throws Exception {
        // An 80 by 40 bitmap is wider than tall. With the ROTATE_90 tag, the app must show it
        // taller than wide, which the gallery step checks.
        File photo = File.createTempFile("sideways", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return photo;
    }

    /** The device's picture gallery, holding one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself. The test sets the path
         * before registering it.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its Uri or selection, returns this one row, with the file path
            // in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update below report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void chatSendsTextAndPicturesAndShowsTheHistory() throws Exception {
        JsonObject owner = signIn(BUSINESS, BUSINESS_PASSWORD);
        // Granting camera and storage access lets the app's permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        String eventId = addEvent(owner, "Birthday", day(1));
        // The server's event JSON goes to the chat twice: parsed into an EventList and as the raw
        // string under "res".
        JsonObject event = call("event_detail", "user_id", owner.get("id").getAsString(), "event_id", eventId).getAsJsonObject("event_info");
        EventModel.EventList eventList = new Gson().fromJson(event, EventModel.EventList.class);
        Sendmessageactivity chat = start(Sendmessageactivity.class, new Intent().putExtra("event", eventList).putExtra("res", event.toString()));
        waitForReply();

        type(chat, R.id.sendmessagetyped, "Hello all");
        click(chat, R.id.sendimage);
        RecyclerView history = chat.findViewById(R.id.messagerecyclerview);
        // One message in the adapter shows the first send reached the history.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        type(chat, R.id.sendmessagetyped, "  ");
        click(chat, R.id.sendimage);
        // A message of only spaces is refused with this toast.
        waitFor(() -> "Please enter a message".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must not be left showing after the refused send.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        choose(chat, R.id.opencamera);
        // A camera result carries the picture as an 8 by 8 bitmap in the "data" extra, which makes
        // the preview visible until deleteimage hides it.
        shadowOf(chat).receiveResult(picker(chat), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.imageid).getVisibility());
        click(chat, R.id.deleteimage);
        assertEquals(View.GONE, chat.findViewById(R.id.imageid).getVisibility());

        choose(chat, R.id.opengallery);
        Intent gallery = picker(chat);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Gallery.path = sidewaysPhoto().getAbsolutePath();
        // The provider is registered under authority "media", the same as the picked Uri's, so the
        // app's query for that Uri reaches Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // A height greater than the width shows the 80 by 40 picture was turned by its EXIF
        // orientation.
        assertTrue(chat.chatImageBitmap.getHeight() > chat.chatImageBitmap.getWidth());

        type(chat, R.id.sendmessagetyped, "The venue");
        click(chat, R.id.sendimage);
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        list(chat.getWindow().getDecorView(), R.id.messagerecyclerview);
        assertEquals("Hello all", text(row(history, 0, R.id.message_rcv)));
        assertEquals("The venue", text(row(history, 1, R.id.message_rcv)));
        // The second row carries the picture sent with "The venue".
        assertEquals(View.VISIBLE, row(history, 1, R.id.message_rcv_image).getVisibility());

        // Another user sees the same two messages as received; each row bound into the other
        // side's holder shows just what a fresh one does.
        newUser("Ann", "ann@example.com");
        // The second user opens the same event with the same extras.
        Sendmessageactivity guestChat = start(Sendmessageactivity.class, new Intent().putExtra("event", eventList).putExtra("res", event.toString()));
        RecyclerView guestHistory = list(guestChat.getWindow().getDecorView(), R.id.messagerecyclerview);
        // For each row, the sender's adapter binds into the guest's holder and the guest's adapter
        // binds into the sender's. Each re-bound holder must then match what the other side showed
        // before. This passes only if binding sets every view's visibility and text, leaving
        // nothing from the holder's earlier row.
        for (int i = 0; i < 2; i++) {
            String own = shown(history, i), received = shown(guestHistory, i);
            MessageAdapter.MyViewHolder ownHolder = (MessageAdapter.MyViewHolder) history.findViewHolderForAdapterPosition(i);
            ((MessageAdapter) history.getAdapter()).onBindViewHolder((MessageAdapter.MyViewHolder) guestHistory.findViewHolderForAdapterPosition(i), i);
            ((MessageAdapter) guestHistory.getAdapter()).onBindViewHolder(ownHolder, i);
            assertEquals(own, shown(guestHistory, i));
            assertEquals(received, shown(history, i));
        }
    }

    /** The names, texts and pictures a chat row shows. */
    private static String shown(RecyclerView history, int position) {
        // Builds one string per row: a hidden view adds "-", a visible TextView adds its text, and
        // any other visible view adds "picture", each followed by '|'. Two rows differing in any
        // view's text or visibility give different strings.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.sendername, R.id.img_msg_id, R.id.message_id, R.id.sendername2, R.id.message_rcv_image, R.id.message_rcv}) {
            View view = row(history, position, id);
            shown.append(view.getVisibility() != View.VISIBLE ? "-" : view instanceof TextView ? text(view) : "picture").append('|');
        }
        return shown.toString();
    }
}
