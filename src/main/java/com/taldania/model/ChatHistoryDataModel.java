/*
 * Holds a parsed chat-history response: a status message and a success string at the top level,
 * plus a list of ChatHistory entries. Each entry is one message, with the sender's names, image
 * and type, the group id and the creation time. Gson fills each field from the JSON key named in
 * its @SerializedName.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatHistoryDataModel {

    /**
     * Stays null when the response has no chat_history key, so check it before iterating.
     */
    @SerializedName("chat_history")
    @Expose
    public List<ChatHistory> chatHistory = null;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;

    public class ChatHistory {

        /**
         * The text sent with an image (message_staus "3"); message then holds the image location.
         */
        @SerializedName("comment")
        @Expose
        public String comment;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("first_name")
        @Expose
        public String firstName;
        @SerializedName("group_id")
        @Expose
        public String groupId;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("last_name")
        @Expose
        public String lastName;
        @SerializedName("message")
        @Expose
        public String message;
        /**
         * Kept as a String here, while SendMessage.LastMsg maps the same key to an Integer.
         */
        @SerializedName("message_staus")
        @Expose
        public String messageStaus;
        @SerializedName("user_from")
        @Expose
        public String userFrom;
        @SerializedName("user_image")
        @Expose
        public String userImage;
        @SerializedName("user_type")
        @Expose
        public Integer userType;

    }
}
