/*
 * Maps the reply to a sent chat message: a message, a success string and a LastMsg record with id,
 * group, sender, text, status and creation time.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMessage {

    @SerializedName("last_msg")
    @Expose
    public LastMsg lastMsg;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;

    public class LastMsg {

        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("group_id")
        @Expose
        public String groupId;
        /**
         * id and message_staus are Integers here but Strings in ChatHistoryDataModel.ChatHistory,
         * so convert before comparing entries from the two.
         */
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("message_staus")
        @Expose
        public Integer messageStaus;
        @SerializedName("user_from")
        @Expose
        public String userFrom;

    }
}
