/*
 * Plain mutable record for one list entry: display name, target URL and an optional user agent.
 */
package com.pellenex.odiahoroscope.adapter;

public class Channel {
    public String name;

    public String url;

    public String userAgent;
}
