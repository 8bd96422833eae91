package io.dcloud.feature.uniapp.ui.action;

/**
 * Stand-in for the uni-app host SDK's component data (attributes and styles); nothing here reads it.
 */
public class AbsComponentData {
}
