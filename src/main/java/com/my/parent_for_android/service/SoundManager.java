/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.my.parent_for_android.service;

public class SoundManager {

}
