package com.valbevo.tp;

import com.valbevo.config.ValbeVoConfig;

import java.util.Set;

/**
 * Proxies everything through ValbeVoConfig.
 */
public class PlayerTPConfig {

    /**
     * Holds no state of its own; init, load and save act on ValbeVoConfig, so calling them
     * here or there is the same.
     */
    public static void init() { ValbeVoConfig.init(); }
    public static void load() { ValbeVoConfig.load(); }
    public static void save() { ValbeVoConfig.save(); }

    public static double getGenericSagaBonus() { return ValbeVoConfig.getGenericSagaBonus(); }
    public static void setGenericSagaBonus(double val) { ValbeVoConfig.setGenericSagaBonus(val); }

    public static double getSpecialSagaBonus() { return ValbeVoConfig.getSpecialSagaBonus(); }
    public static void setSpecialSagaBonus(double val) { ValbeVoConfig.setSpecialSagaBonus(val); }

    /**
     * PlayerTPManager passes the saga's own id (e.g. "frieza_saga"), the form the special list
     * holds, not the one normalizeSagaId records.
     */
    public static double getBonusForSaga(String sagaId) { return ValbeVoConfig.getBonusForSaga(sagaId); }
    public static Set<String> getSpecialSagas() { return ValbeVoConfig.getSpecialSagas(); }
}
