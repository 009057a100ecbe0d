/*
 * Marker interface that makes each model bean implementing it Serializable, with no methods of its
 * own.
 */
package com.alritro.zbk.common.model;

import java.io.Serializable;

public interface IBean extends Serializable {

}
