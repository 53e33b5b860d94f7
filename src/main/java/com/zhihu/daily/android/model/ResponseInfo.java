/*
 * Declares no fields of its own beyond what BaseModel provides.
 */
package com.zhihu.daily.android.model;

import com.zhihu.android.model.BaseModel;

public class ResponseInfo extends BaseModel {

    private static final long serialVersionUID = -5529685111742107006L;

}
