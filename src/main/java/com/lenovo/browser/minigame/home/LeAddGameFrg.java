package com.lenovo.browser.minigame.home;

/**
 * The games tab of the "add website" page: the game library without a category filter, each game
 * addable to the home page like a site.
 */
public class LeAddGameFrg extends LeGameSecondaryFrg {
}
