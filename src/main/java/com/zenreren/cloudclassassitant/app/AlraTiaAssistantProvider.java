package com.zenreren.cloudclassassitant.app;

import androidx.core.content.FileProvider;

/**
 * FileProvider的子类
 */
public class AlraTiaAssistantProvider extends FileProvider {
}
