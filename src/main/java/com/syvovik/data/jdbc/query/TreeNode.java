/*
 * A subtype of ConfigNode that declares no members of its own, so a TreeNode offers exactly what
 * ConfigNode offers.
 */
package com.syvovik.data.jdbc.query;

public interface TreeNode extends ConfigNode {

}
