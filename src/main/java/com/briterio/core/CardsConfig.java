package com.briterio.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Card features switched on or off for this build, by key (cards_Info, cards_Warning, ...). A key
 * that is absent counts as on.
 */
public class CardsConfig {

    public Map<String, Boolean> features = new HashMap<>();
}
