package com.zhihu.daily.android.model;

import com.zhihu.android.api.model.ApiObject;

/**
 * Has no fields of its own and serves as a generic response holder.
 */
public class ResponseInfo extends ApiObject {

    private static final long serialVersionUID = -5529685111742107006L;

}
