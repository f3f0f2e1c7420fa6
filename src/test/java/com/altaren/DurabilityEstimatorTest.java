package com.altaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1683;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_5134;
import net.minecraft.class_638;

/** The estimator as the mod runs it: fed by the client tick, with Estimate Mode on. */
class DurabilityEstimatorTest {
    private static final int[] MAX = {363, 528, 495, 429};

    private final BerkeConfig cfg = BerkeConfig.get();
    private final DurabilityEstimator estimator = AltaRenClient.ESTIMATOR;
    private final class_638 world = Game.CLIENT.field_1687;
    private final class_1657 foe = new class_1657();

    @BeforeEach
    void trackAnOpponentInFullArmour() {
        estimator.resetAll();
        cfg.estimateDurability = true;
        cfg.estFreshOnSight = true;
        cfg.estStartDurability = 0F;
        cfg.estProtEpf = 16F;
        cfg.estUnbreaking = 3;
        foe.x = 100; // out of reach of bottles thrown at the local player
        foe.armor = 20;
        foe.attributes.put(class_5134.field_23725, 12D);
        for (int i = 0; i < MAX.length; i++) {
            foe.equipment.put(DurabilityEstimator.SLOTS[i], new class_1799(new class_1792(MAX[i])));
        }
        world.players.add(foe);
        world.entities.add(foe);
        Game.tick(1);
    }

    @AfterEach
    void leave() {
        world.players.remove(foe);
        world.entities.removeIf(e -> e == foe || e instanceof class_1683);
        cfg.estimateDurability = false;
        estimator.resetAll();
    }

    /** A hit as the client sees it: health drops and hurt time rises, then a tick later it is resolved. */
    static void hit(class_1657 player, float damage) {
        player.health -= damage;
        player.field_6235 = 10;
        Game.tick(1);
        player.field_6235 = 0;
        Game.tick(1);
    }

    /** The game's damage after armour 20, toughness 12 and protection EPF 16. */
    private static float finalDamage(float raw) {
        float reduction = Math.max(20F / 5F, Math.min(20F, 20F - raw / (2F + 12F / 4F)));
        return raw * (1F - reduction / 25F) * (1F - 16F / 25F);
    }

    private void assertEstimates(int... expected) {
        for (int i = 0; i < MAX.length; i++) assertEquals(expected[i], estimator.estimate(foe, i, MAX[i]), "slot " + i);
    }

    @Test
    void aMeasuredHitWearsEverySlotAndABottleRepairsDamagedPieces() {
        // Raw 42 wears floor(42 / 4) = 10 points, of which Unbreaking III lets 70% land.
        hit(foe, finalDamage(42F));
        assertEstimates(MAX[0] - 7, MAX[1] - 7, MAX[2] - 7, MAX[3] - 7);

        // 10 XP mends 20 points, split over the four damaged pieces.
        cfg.estXpPerBottle = 10F;
        class_1683 bottle = new class_1683();
        bottle.x = foe.x + 1;
        world.entities.add(bottle);
        Game.tick(1);
        assertEstimates(MAX[0] - 2, MAX[1] - 2, MAX[2] - 2, MAX[3] - 2);
        assertEquals(1, estimator.bottlesSeen(foe));
    }

    @Test
    void respawnReanchorsAtTheConfiguredStartDurability() {
        hit(foe, finalDamage(42F));
        foe.dead = true;
        Game.tick(1);
        cfg.estStartDurability = 300F;
        foe.dead = false;
        foe.health = 20F;
        Game.tick(1);
        assertEstimates(300, 300, 300, 300);
    }

    @Test
    void unmeasurableHitsApplyNothingThenHideTheHealthData() {
        hit(foe, 0F);
        hit(foe, 0F);
        assertEquals(MAX[0], estimator.estimate(foe, 0, MAX[0]));
        hit(foe, 0F);
        assertEquals(DurabilityEstimator.NO_HEALTH_DATA, estimator.estimate(foe, 0, MAX[0]));
    }

    @Test
    void aLongAbsenceLeavesTheModelNotConfident() {
        world.players.remove(foe);
        Game.tick(130);
        world.players.add(foe);
        Game.tick(1);
        assertEquals(0F, estimator.confidence(foe));
        assertEquals(DurabilityEstimator.NOT_CONFIDENT, estimator.estimate(foe, 0, MAX[0]));
    }

    @Test
    void estimateModeOffTracksNothing() {
        estimator.resetAll();
        cfg.estimateDurability = false;
        Game.tick(2);
        assertEquals(DurabilityEstimator.NOT_CONFIDENT, estimator.estimate(foe, 0, MAX[0]));
    }

    @Test
    void selfCalibrationScoresThePredictionAgainstTheRealWear() {
        class_1657 self = Game.CLIENT.field_1724;
        try {
            self.dead = true;
            Game.tick(1);
            self.dead = false;
            Game.tick(1);
            assertEquals(-1F, estimator.selfAccuracy());

            self.health -= finalDamage(42F);
            self.field_6235 = 10;
            Game.tick(1);
            // The server wears each piece by the 7 points that the model predicts.
            for (class_1304 slot : DurabilityEstimator.SLOTS) self.method_6118(slot).damage += 7;
            self.field_6235 = 0;
            Game.tick(1);
            assertEquals(1F, estimator.selfAccuracy(), 1e-3F);

            // A bottle thrown at your feet mends the 20 points the model takes off.
            cfg.estXpPerBottle = 10F;
            class_1683 bottle = new class_1683();
            bottle.x = self.x + 1;
            world.entities.add(bottle);
            for (class_1304 slot : DurabilityEstimator.SLOTS) self.method_6118(slot).damage -= 5;
            Game.tick(1);
            assertEquals(1F, estimator.selfAccuracy(), 1e-3F);
        } finally {
            self.health = 20F;
            for (class_1304 slot : DurabilityEstimator.SLOTS) self.method_6118(slot).damage = 0;
        }
    }
}
