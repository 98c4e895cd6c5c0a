package com.ixronix.myspark.activity;

/** The older name of the chat's friends and rooms screen; it is ChatBaseNewActivity. */
public class ChatBaseActivity extends ChatBaseNewActivity {
}
