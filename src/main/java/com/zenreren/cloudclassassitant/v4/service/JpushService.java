/*
 * Extends JPush's JCommonService with no changes, giving the app its own subclass.
 */
package com.zenreren.cloudclassassitant.v4.service;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {

}
