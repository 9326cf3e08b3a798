// Stand-in for Millennial Media's ad type (com.millennialmedia.android.MMAd) that its listener
// callbacks hand back.
package com.millennialmedia.android;

public interface MMAd {
}
