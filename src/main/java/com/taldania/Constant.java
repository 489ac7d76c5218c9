/*
 * Holds app-wide constants: server endpoint URLs made by appending a path to BASE_URL, page links,
 * an authorization header name and value, and a few mutable static settings. The endpoint strings
 * are compile-time constants, so classes using them embed the joined text, and editing BASE_URL
 * takes effect only after those classes are rebuilt.
 */
package com.taldania;

public class Constant
{
    /**
     * Not referenced by any endpoint below; each of them is built from BASE_URL.
     */
    public static final String BASE_URL2 = "https://devhost.example/dev01/events/api/";
    /**
     * Each endpoint is this prefix plus a path; for example, Login_Url is BASE_URL followed by
     * "login".
     */
    public static final String BASE_URL = "https://app.eventhost.example/events/api/";
    public static final String Signup_Url = BASE_URL + "signup";
    public static final String Login_Url = BASE_URL + "login";
    public static final String Social_Login_Url = BASE_URL + "social_login";
    public static final String Category_list_Url = BASE_URL + "category_list";
    public static final String Promotion_Wall_Url = BASE_URL + "note_list";
    public static final String Create_Event_Url = BASE_URL + "add_event";
    public static final String Add_Note_Url = BASE_URL + "add_notes";
    public static final String CountryList_url = BASE_URL + "country_list";
    public static final String Provider_Profile_update_Url = BASE_URL + "updateProfile";
    public static final String Event_List_Url = BASE_URL + "event_list";
    public static final String Update_Event_Url = BASE_URL + "updateEvent";
    public static final String Delete_Event_Url = BASE_URL + "event_delete";
    public static final String My_Followers_Url = BASE_URL + "user_list_data";
    public static final String Delete_Promotion_Url = BASE_URL + "delete_note";
    public static final String Change_password_Url = BASE_URL + "change_password";
    public static final String Ad_Url = BASE_URL + "advertisement_provider";
    public static final String Featured_Images = BASE_URL + "featured_images";
    public static final String NotificationList_Url = BASE_URL + "notification_list";
    public static final String ForgotURl = BASE_URL + "forgetPassword";
    /**
     * Not final, so any class can reassign this key at runtime.
     */
    public static String USER_INFO = "userinfo";
    /**
     * Holds the same text as Promotion_Wall_Url, since both append "note_list".
     */
    public static final String note_list = BASE_URL + "note_list";
    public static final String group_chat = BASE_URL + "group_chat";
    public static final String group_chatHistory = BASE_URL + "group_chatHistory";
    public static final String user_List= BASE_URL + "user_List";
    public static final String distance_filter= BASE_URL + "distance_filter";
    public static final String user_detail= BASE_URL + "user_detail";
    /**
     * Equal to Provider_Profile_update_Url; both append "updateProfile".
     */
    public static final String updateProfile= BASE_URL + "updateProfile";
    /**
     * Equal to Update_Event_Url; both append "updateEvent".
     */
    public static final String updateEvent= BASE_URL + "updateEvent";
    public static final String updateNote= BASE_URL + "updateNote";
    public static final String searchItem= BASE_URL + "searchItem";
    public static final String attending_event= BASE_URL + "attending_event";
    public static final String event_detail= BASE_URL + "event_detail";
    public static final String accept_reject_event= BASE_URL + "accept_reject_event";
    public static final String follow_user= BASE_URL + "follow_user";
    public static final String Gift_Payment_Url = BASE_URL + "gift_payment";
    /**
     * An event's link; EventAcceptORrejectPageactivity opens it with the event id as the path.
     */
    public static final String Event_Link = "http://app.eventhost.example/";

    /**
     * Header name to send along with AUTH_VALUE on requests.
     */
    public static final String AUTH_KEY="Authorization";
    public static final String AUTH_VALUE="YOUR_AUTH_VALUE";
    /**
     * Shared mutable flag that starts false; any class may set or read it.
     */
    public static boolean isfromSocial=false;


    /**
     * Key strings, not coordinates; the values are stored elsewhere under these names.
     */
    public static String latPref = "lat";
    public static String lngPref = "lng";
    public static final String help ="http://app.eventhost.example/events/Help.html";
    public static final String privacy ="http://app.eventhost.example/events/privacy.html";
    /**
     * Written out in full rather than built from BASE_URL, so editing BASE_URL does not change it.
     */
    public static final String updatetoken ="https://app.eventhost.example/events/api/token_update";

}
