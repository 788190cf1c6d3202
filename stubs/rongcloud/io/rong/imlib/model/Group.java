// Stand-in for RongCloud IMLib's Group model (only the type is needed: group providers return it).
package io.rong.imlib.model;

public class Group {
}
