/*
 * Activity with no members of its own; all its behaviour comes from RegionAwareAty.
 */
package com.norrano.yiyuanwatch.aty;

public class PlaceholderAty extends RegionAwareAty {

}
