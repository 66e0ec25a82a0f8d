package com.obtetia.Birthdaysongwithname.moreapps;

/**
 * One entry of Apis.apps_list.
 */
public class MoreHolder {
}
