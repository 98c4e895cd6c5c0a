package com.ixronix.netstatus;

/**
 * The asynchronous GET / POST request under the name the book screens use; the work is
 * HttpRequestTask's (getUrl, post, setCompleteListener and its CompleteListener).
 */
public class ConnectionStatus extends HttpRequestTask {
}
