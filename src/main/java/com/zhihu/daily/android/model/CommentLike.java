package com.zhihu.daily.android.model;

import com.google.api.client.util.Key;
import com.zhihu.android.model.BaseModel;

/**
 * The like count of a comment after a vote or its removal.
 */
public class CommentLike extends BaseModel {

    /**
     * Java serialization checks this value; changing it makes earlier serialized copies
     * unreadable.
     */
    private static final long serialVersionUID = 3489201764051379561L;

    /**
     * The JSON key is what binds the value; the Java field can be renamed freely, the key cannot.
     */
    @Key("count")
    private int count;

    public int getCount() {
        return count;
    }
}
