/*
 * Holds one parsed model of the type the subclass names. The model is filled from an HTTP response
 * body or from JSON read through a file descriptor, and each successful parse replaces the
 * previous content. getContent returns null until the first parse succeeds.
 */
package com.zhihu.android.parser;

import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.JsonFactory;
import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.BaseObject;

import java.io.FileDescriptor;
import java.io.FileReader;
import java.io.IOException;

public abstract class BaseModelLoader<TContent extends BaseModel> extends BaseObject {

  private TContent content;
  private String path;
  private String tag;

  public final void parseContent(HttpResponse response) throws IOException {
    // Parse failures propagate as IOException and leave the previous content unchanged.
    content = response.parseAs(getContentClass());
  }

  public final void parseFromDescriptor(JsonFactory factory, FileDescriptor descriptor) throws IOException {
    FileReader reader = new FileReader(descriptor);
    content = factory.createJsonParser(reader).parse(getContentClass());
  }

  public final TContent getContent() {
    return content;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  public final void setTag(String tag) {
    this.tag = tag;
  }

  /**
   * Must return the concrete model class; both parse methods pass it to the parser as the target
   * type.
   */
  protected abstract Class<TContent> getContentClass();
}
