/*
 * Empty base class whose only effect is to make subclasses such as BaseModelLoader Serializable.
 */
package com.zhihu.android.base;

import java.io.Serializable;

public class BaseObject implements Serializable {
}
