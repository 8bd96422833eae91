package io.dcloud.feature.uniapp.ui.component;

/**
 * Stand-in for the uni-app host SDK's container that holds a component; nothing here reads it.
 */
public class AbsVContainer {
}
