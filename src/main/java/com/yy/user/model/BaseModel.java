/*
 * An empty Serializable base class, so that its subclasses can be serialized.
 */
package com.yy.user.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
