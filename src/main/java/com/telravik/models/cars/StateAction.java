/*
 * Names five actions: delete, restore, deactivate, activate and edit.
 */
package com.telravik.models.cars;

public enum StateAction {
    delete,
    restore,
    deactivate,
    activate,
    edit
}
