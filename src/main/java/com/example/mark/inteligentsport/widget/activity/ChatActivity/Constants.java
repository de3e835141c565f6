/*
 * Extra keys shared by the caller that starts the chat screen and by that screen.
 */
package com.example.mark.inteligentsport.widget.activity.ChatActivity;

/** AVSquareActivity 的 Intent extras */
public class Constants {
    public static final String CONVERSATION_ID = "conversation_id";
    public static final String ACTIVITY_TITLE = "activity_title";
}
