package com.altaren;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1683;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_5134;

/**
 * Estimates how many durability points are still left on each armor piece of every
 * tracked player, from the health changes the client can observe.
 *
 *
 * Damage recovery. A hit's effective-health delta (health + absorption) is the mitigated
 * final damage:
 *     final = raw * (1 - min(20, max(armor/5, armor - raw / (2 + toughness/4))) / 25)
 *             * (1 - epf/25)
 * where epf is the configured total protection. We invert the hidden raw damage by
 * bisection (final is monotone in raw), turn it into armor wear as floor(raw / 4)
 * (at least 1), scale it by the configured Unbreaking chance and add it to every slot.
 *
 * Gating. Hits whose delta can't be measured reuse the mean measured wear; once enough
 * of them pile up while the measured share is poor, the player's health data counts
 * as hidden. The measured share also scales the confidence. Each XP bottle repairs
 * the configured XP per bottle times 2 durability, split evenly over the damaged
 * pieces, with a small confidence cost.
 *
 * Self calibration. On your own character the prediction is compared with the real
 * durability from your inventory, giving a rolling accuracy score.
 *
 * Reset. Death re-anchors the player, and first sight may anchor it when enabled.
 * Anchoring starts from the configured start durability.
 */
@Environment(EnvType.CLIENT)
public final class DurabilityEstimator {

    /** Armor slots in tracking order. */
    public static final class_1304[] SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};

    // Vanilla player damage model.
    private static final float MAX_ARMOR = 20.0F;
    private static final float ARMOR_DIVIDER = 25.0F;
    private static final float BASE_TOUGHNESS = 2.0F;
    private static final float MIN_ARMOR_RATIO = 0.2F;

    // Assumed armor when the player's armor value reads zero.
    private static final float FALLBACK_ARMOR = 20.0F;
    private static final float FALLBACK_TOUGHNESS = 12.0F;

    private static final float DURABILITY_PER_XP = 2.0F;
    private static final int COMPETING_NON_ARMOR_ITEMS = 0;

    private static final float BOTTLE_CONFIDENCE_COST = 0.008F;
    private static final float TICKS_TO_FULL_REPAIR = 100F;

    /** Below this confidence the model stays silent ("not confident"). */
    public static final float MIN_USABLE_CONFIDENCE = 0.25F;

    private static final float MIN_PLAUSIBLE_DELTA = 0.05F;
    private static final float MAX_PLAUSIBLE_DELTA = 40F;
    /** After this many unmeasured hits with a poor measured share, health reads count as hidden (-2). */
    private static final int UNMEASURED_HITS_BEFORE_GIVING_UP = 3;
    /** Sentinel: health changes of this player can't be decoded. */
    public static final int NO_HEALTH_DATA = -2;
    /** Sentinel: not anchored or not confident enough. */
    public static final int NOT_CONFIDENT = -1;

    private static final int UNLOAD_GRACE_TICKS = 20;
    private static final int PRUNE_INTERVAL = 1200;

    private static final class State {
        final float[] lost = new float[SLOTS.length];
        float confidence;
        int bottlesSeen;
        /** Previous tick's effective health (the pre-hit value once a hit shows up). */
        float prevFace = Float.NaN;
        int lastHurtTime;
        boolean wasDead;
        boolean anchored;
        long lastSeenTick = Long.MIN_VALUE;

        float preFace = Float.NaN;
        boolean pendingHit;

        // measurement-quality feedback
        int measured;
        int totalHits;
        int unmeasuredHits;
        float nominalSum;
        boolean healthDataHidden;

        float share() { return totalHits == 0 ? 1F : (float) measured / totalHits; }
        float meanNominal() { return measured == 0 ? 0F : nominalSum / measured; }
    }

    private final Map<UUID, State> states = new HashMap<>();
    private final Set<Integer> countedBottles = new HashSet<>();
    private long tick;

    private float selfPredictedLost;
    private int selfActualLostAtAnchor = -1;
    private float selfAccuracy = -1F;

    /** Estimated remaining durability of one slot, or a sentinel (NOT_CONFIDENT / NO_HEALTH_DATA). */
    public int estimate(class_1657 player, int slotIndex, int maxDamage) {
        State state = states.get(player.method_5667());
        if (state == null || !state.anchored) return NOT_CONFIDENT;
        // The hidden check comes before the confidence check, so a hidden player reports
        // NO_HEALTH_DATA, not NOT_CONFIDENT.
        if (state.healthDataHidden) return NO_HEALTH_DATA;

        if (effectiveConfidence(state) < MIN_USABLE_CONFIDENCE) return NOT_CONFIDENT;
        int remaining = Math.round(maxDamage - state.lost[slotIndex]);
        return Math.max(0, Math.min(maxDamage, remaining));
    }

    public float confidence(class_1657 player) {
        State state = states.get(player.method_5667());
        return (state == null || !state.anchored) ? 0F : effectiveConfidence(state);
    }

    public int bottlesSeen(class_1657 player) {
        State state = states.get(player.method_5667());
        return state == null ? 0 : state.bottlesSeen;
    }

    /** Self-calibration accuracy 0..1, or -1 if not yet measured. */
    public float selfAccuracy() { return selfAccuracy; }

    public float measuredShare(class_1657 player) {
        State state = states.get(player.method_5667());
        return state == null ? 0F : state.share();
    }


    public void tick(class_310 mc) {
        var config = BerkeConfig.get();
        if (mc.field_1687 == null || !config.estimateDurability) return;
        tick++;

        trackBottles(mc);

        for (class_1657 player : mc.field_1687.method_18456()) {
            State state = states.get(player.method_5667());
            if (state == null) {
                state = new State();
                states.put(player.method_5667(), state);
            }

            if (!state.anchored && config.estFreshOnSight) tryAnchor(state, player, config);

            // The first sighting counts as no gap.
            long gap = state.lastSeenTick == Long.MIN_VALUE ? 0 : tick - state.lastSeenTick;
            if (gap > UNLOAD_GRACE_TICKS) {
                // Each tick away beyond the grace costs 1% of confidence: a 70 tick gap halves it,
                // and 120 or more zeroes it. Clearing prevFace keeps a health change across the
                // absence from being read as a hit.
                state.confidence *= Math.max(0F, 1F - (gap - UNLOAD_GRACE_TICKS) / 100F);
                state.prevFace = Float.NaN;
                state.pendingHit = false;
            }
            state.lastSeenTick = tick;

            float face = player.method_6032() + player.method_6067();
            // A dead player only sets wasDead; re-anchoring happens on the first living tick after
            // death.
            boolean dead = player.method_29504() || player.method_6032() <= 0F;
            if (dead) {
                state.wasDead = true;
            } else if (state.wasDead) {
                state.wasDead = false;
                state.anchored = false;
                // anchor() clears pendingHit, so a hit flagged just before death is not resolved
                // against the new anchor.
                tryAnchor(state, player, config);
                if (player == mc.field_1724) anchorSelf(mc);
            }

            // A hurt seen last tick is resolved now, so the delta spans from the tick before the
            // hurt to one tick after it.
            if (state.pendingHit) {
                state.pendingHit = false;
                resolveHit(state, player, config, face);
            }

            // Only a rise in field_6235 counts as a new hit; preFace takes the reading from before
            // this tick.
            if (player.field_6235 > state.lastHurtTime) {
                state.pendingHit = true;
                state.preFace = state.prevFace;
            }
            state.lastHurtTime = player.field_6235;
            state.prevFace = face;
        }

        scoreSelf(mc);

        // States unseen for longer than the prune interval are dropped, and the set of counted
        // bottle ids starts over.
        if (tick % PRUNE_INTERVAL == 0) {
            states.values().removeIf(s -> tick - s.lastSeenTick > PRUNE_INTERVAL);
            countedBottles.clear();
        }
    }

    /** Decodes a hurt, or marks it unmeasured when no safe delta is available. */
    private void resolveHit(State state, class_1657 player, BerkeConfig config, float faceNow) {
        if (!state.anchored) return;
        state.totalHits++;

        float delta = Float.isNaN(state.preFace) ? -1F : state.preFace - faceNow;
        // Deltas outside this window are treated as unmeasured; a NaN preFace yields -1, so a hit
        // with no prior reading is never decoded.
        boolean measurable = delta > MIN_PLAUSIBLE_DELTA && delta < MAX_PLAUSIBLE_DELTA;
        float nominal;
        if (measurable) {
            float armor = player.method_6096();
            float tough = (float) player.method_45325(class_5134.field_23725);
            if (armor <= 0F) {
                armor = FALLBACK_ARMOR;
                tough = FALLBACK_TOUGHNESS;
            }
            float raw = invertRaw(delta, armor, tough, config.estProtEpf);
            // Wear per hit is floor(raw / 4) but never below 1: raw 10 gives 2, raw 3 still gives
            // 1.
            nominal = Math.max(1F, (float) Math.floor(raw / 4F));
            state.measured++;
            state.nominalSum += nominal;
        } else {
            state.unmeasuredHits++;
            // Once hidden, the flag stays set until anchor() clears it on the next re-anchor;
            // estimate() then reports NO_HEALTH_DATA.
            if (state.unmeasuredHits >= UNMEASURED_HITS_BEFORE_GIVING_UP
                    && state.share() < 0.5F) {
                // can't decode the hits and the model has a poor track record → visible hide
                state.healthDataHidden = true;
                return;
            }
            nominal = state.meanNominal();
            // totalHits was already counted, so this hit still lowers the measured share.
            if (nominal <= 0F) return; // never measured a single hit: nothing safe to apply
        }

        float applied = nominal * unbreakingApplyChance(config.estUnbreaking);
        // One hit wears every slot by the same amount, which is why scoreSelf multiplies the self
        // prediction by SLOTS.length.
        for (int i = 0; i < state.lost.length; i++) state.lost[i] += applied;

        if (player == class_310.method_1551().field_1724) selfPredictedLost += applied;
    }

    /** Final damage for a raw amount after armor and protection. */
    private static float mitigate(float raw, float armor, float toughness, float epf) {
        // Example: armor 20, toughness 12, raw 10 gives 20 - 10/5 = 18, clamped to [4, 20];
        // afterArmor is 10 * (1 - 18/25) = 2.8, and epf 16 leaves 2.8 * 0.36 ≈ 1.01.
        float reduction = armor - raw / (BASE_TOUGHNESS + toughness / 4F);
        reduction = Math.max(armor * MIN_ARMOR_RATIO, Math.min(MAX_ARMOR, reduction));
        float afterArmor = raw * (1F - reduction / ARMOR_DIVIDER);
        float prot = Math.max(0F, Math.min(20F, epf));
        return afterArmor * (1F - prot / 25F);
    }

    /** Inverts mitigation: the raw damage that results in finalDamage (bisection). */
    private static float invertRaw(float finalDamage, float armor, float toughness, float epf) {
        // Raw damage is searched only in [0, 200]; anything larger comes back as about 200. Forty
        // halvings take the interval far below float precision.
        float lo = 0F, hi = 200F;
        for (int i = 0; i < 40; i++) {
            float mid = (lo + hi) * 0.5F;
            if (mitigate(mid, armor, toughness, epf) < finalDamage) lo = mid;
            else hi = mid;
        }
        return (lo + hi) * 0.5F;
    }

    private static float unbreakingApplyChance(int level) {
        int lvl = Math.max(0, Math.min(3, level));
        if (lvl == 0) return 1F;
        // Fraction of hits that actually wear armor: level 1 gives 0.8, level 2 about 0.733, level
        // 3 0.7. Levels above 3 are treated as 3.
        return 1F - (2F + 2F * (lvl - 1)) / (10F + 5F * (lvl - 1));
    }

    private boolean tryAnchor(State state, class_1657 player, BerkeConfig config) {
        boolean anyArmor = false;
        for (class_1304 slot : SLOTS) {
            class_1799 stack = player.method_6118(slot);
            if (!stack.method_7960() && stack.method_7963()) {
                anyArmor = true;
                break;
            }
        }
        // With no durable armor the player stays unanchored; with estFreshOnSight this is retried
        // every tick.
        if (!anyArmor) return false;

        anchor(state);

        // Values of 0.5 or below leave every slot at full durability.
        if (config.estStartDurability > 0.5F) {
            for (int i = 0; i < SLOTS.length; i++) {
                class_1799 stack = player.method_6118(SLOTS[i]);
                if (!stack.method_7960() && stack.method_7963()) {
                    int max = stack.method_7936();
                    float start = Math.min(config.estStartDurability, max);
                    // Example: max 363 and start 300 give lost 63. Slots without durable armor
                    // keep lost at 0.
                    state.lost[i] = Math.max(0F, max - start);
                }
            }
        }
        return true;
    }

    private void anchor(State state) {
        Arrays.fill(state.lost, 0F);
        state.confidence = 1F;
        state.bottlesSeen = 0;
        state.measured = 0;
        state.totalHits = 0;
        state.unmeasuredHits = 0;
        state.nominalSum = 0F;
        state.healthDataHidden = false;
        state.pendingHit = false;
        state.anchored = true;
    }

    private static float effectiveConfidence(State state) {
        // input quality scales the score instead of cutting it: richer data = higher confidence
        return state.confidence * (0.7F + 0.3F * state.share());
    }

    private void onBottle(State state, class_1657 thrower, BerkeConfig config) {
        if (!state.anchored) return;
        state.bottlesSeen++;

        boolean[] eligible = new boolean[state.lost.length];
        int damaged = 0;
        for (int i = 0; i < state.lost.length; i++) {
            class_1799 stack = thrower.method_6118(SLOTS[i]);
            // Only durable pieces with some estimated loss share the repair, so undamaged pieces
            // take none of it.
            eligible[i] = !stack.method_7960() && stack.method_7963() && state.lost[i] > 0.01F;
            if (eligible[i]) damaged++;
        }
        if (damaged > 0) {
            // Example: 7 XP per bottle repairs 14 points; over 3 damaged pieces that is about 4.67
            // each.
            float share = config.estXpPerBottle * DURABILITY_PER_XP / damaged;
            float repaired = 0F;
            for (int i = 0; i < state.lost.length; i++) {
                if (eligible[i]) {
                    repaired += Math.min(share, state.lost[i]);
                    state.lost[i] = Math.max(0F, state.lost[i] - share);
                }
            }
            // Mending lowers your real wear too, so the self prediction (per slot, see scoreSelf)
            // drops by the same amount.
            if (thrower == class_310.method_1551().field_1724) {
                selfPredictedLost -= repaired / SLOTS.length;
            }
        }
        state.confidence = Math.max(0F, state.confidence - BOTTLE_CONFIDENCE_COST);
    }

    /** Drops all model state (and re-baselines self calibration). */
    public void resetAll() {
        states.clear();
        countedBottles.clear();
        selfPredictedLost = 0F;
        selfActualLostAtAnchor = -1;
        selfAccuracy = -1F;
    }

    private void trackBottles(class_310 mc) {
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (!(entity instanceof class_1683)) continue;
            // Each bottle entity id is handled once until the next prune clears the set.
            if (!countedBottles.add(entity.method_5628())) continue;

            class_1657 thrower = null;
            // The bottle goes to the player with the smallest method_5858 value below 16; beyond
            // that nobody is credited.
            double best = 16D;
            for (class_1657 player : mc.field_1687.method_18456()) {
                double d = player.method_5858(entity);
                if (d < best) {
                    best = d;
                    thrower = player;
                }
            }
            if (thrower != null) {
                State state = states.get(thrower.method_5667());
                if (state != null) onBottle(state, thrower, BerkeConfig.get());
            }
        }
    }

    private void anchorSelf(class_310 mc) {
        selfPredictedLost = 0F;
        selfActualLostAtAnchor = actualSelfLost(mc);
    }

    private int actualSelfLost(class_310 mc) {
        if (mc.field_1724 == null) return -1;
        int total = 0;
        for (class_1304 slot : SLOTS) {
            class_1799 stack = mc.field_1724.method_6118(slot);
            if (!stack.method_7960() && stack.method_7963()) total += stack.method_7919();
        }
        return total;
    }

    private void scoreSelf(class_310 mc) {
        if (selfActualLostAtAnchor < 0) return;
        int actualNow = actualSelfLost(mc);
        if (actualNow < 0) return;

        float actual = actualNow - selfActualLostAtAnchor;
        // lost was added to all four slots per hit, while actual sums damage over every worn
        // piece.
        float predicted = selfPredictedLost * SLOTS.length;
        // Below 4 points of real wear the relative error would swing too far to score.
        if (actual < 4F) return;

        float error = Math.abs(predicted - actual) / actual;
        float score = Math.max(0F, 1F - error);
        // The first score is taken as is; later ones blend in at a 2% weight.
        selfAccuracy = selfAccuracy < 0F ? score : selfAccuracy * 0.98F + score * 0.02F;
    }
}
