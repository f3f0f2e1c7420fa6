package com.altaren.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altaren.BerkeConfig;

import org.junit.jupiter.api.Test;

class BerkeThemeTest {
    @Test
    void hsbFollowsItsWorkedCaseAndFoldsAnyHue() {
        assertEquals(0xFF00AAFF, BerkeTheme.hsb(200f, 1f, 1f));
        assertEquals(BerkeTheme.hsb(330f, 0.8f, 0.9f), BerkeTheme.hsb(-30f, 0.8f, 0.9f));
    }

    @Test
    void lerpColorBlendsEveryChannelAndClampsT() {
        assertEquals(0x7F7F7F7F, BerkeTheme.lerpColor(0x00000000, 0xFFFFFFFF, 0.5f));
        assertEquals(0xFF102030, BerkeTheme.lerpColor(0x00000000, 0xFF102030, 3f));
    }

    @Test
    void theAccentFollowsTheConfig() {
        BerkeConfig cfg = BerkeConfig.get();
        float hue = cfg.guiHue, spread = cfg.guiSpread, sat = cfg.guiSat, bright = cfg.guiBright;
        try {
            cfg.guiHue = 0f;
            cfg.guiSpread = 120f;
            cfg.guiSat = 1f;
            cfg.guiBright = 1f;
            assertEquals(0xFFFF0000, BerkeTheme.accentA());
            assertEquals(0xFF00FF00, BerkeTheme.accentB());
            cfg.guiHue = 240f;
            assertEquals(0xFF0000FF, BerkeTheme.accentA());
        } finally {
            cfg.guiHue = hue;
            cfg.guiSpread = spread;
            cfg.guiSat = sat;
            cfg.guiBright = bright;
        }
    }
}
