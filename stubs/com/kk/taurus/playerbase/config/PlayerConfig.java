// Stand-in for PlayerBase 3.x (com.kk.taurus.playerbase.config.PlayerConfig), not served here:
// keeps the decoder plans by id and the id of the default one.
package com.kk.taurus.playerbase.config;

import com.kk.taurus.playerbase.entity.DecoderPlan;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered decoder plans, process-wide.
 */
public class PlayerConfig {

    private static final Map<Integer, DecoderPlan> plans = new HashMap<>();
    private static int defaultPlanId;

    private PlayerConfig() {
    }

    /**
     * Registers the plan under its id, replacing one registered before under the same id.
     */
    public static synchronized void addDecoderPlan(DecoderPlan plan) {
        plans.put(plan.getIdNumber(), plan);
    }

    public static synchronized void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    public static synchronized int getDefaultPlanId() {
        return defaultPlanId;
    }

    /**
     * The plan registered under this id, or null.
     */
    public static synchronized DecoderPlan getPlan(int planId) {
        return plans.get(planId);
    }
}
