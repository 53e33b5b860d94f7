/*
 * Base for JSON models: GenericJson mapping plus Java serialization with a fixed serial UID.
 */
package com.zhihu.android.model;

import com.google.api.client.json.GenericJson;

import java.io.Serializable;

public abstract class BaseModel extends GenericJson implements Serializable {

  private static final long serialVersionUID = 7897442457108397183L;
}
