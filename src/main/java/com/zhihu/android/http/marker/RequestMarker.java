/*
 * Empty marker interface that declares no members.
 */
package com.zhihu.android.http.marker;

public interface RequestMarker {}
