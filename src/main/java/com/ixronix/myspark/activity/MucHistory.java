package com.ixronix.myspark.activity;

/** One room message of the history, as the older room listener makes one for each message. */
public class MucHistory {
}
