// Stand-in for Millennial Media's request error (com.millennialmedia.android.MMException).
package com.millennialmedia.android;

public class MMException extends Exception {
}
