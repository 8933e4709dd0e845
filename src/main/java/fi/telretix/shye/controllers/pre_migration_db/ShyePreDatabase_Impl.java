package fi.telretix.shye.controllers.pre_migration_db;

import android.content.Context;

import com.google.android.gms.internal.play_billing.c_2;

import app.database.MealGroupDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.functions.c0_2;
import app.functions.d_2;
import app.functions.p_2;

import p6.e_2;

import persistence.OpenHelperDelegate;

import storage.PreMigrationDao;

public final class ShyePreDatabase_Impl extends ShyePreDatabase {
    /**
     * Registers the tables "mealgroups", "meal" and "nutrition" with two empty maps.
     */
    @Override
    public final p_2 d() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new p_2(this, hashMap, hashMap2, "mealgroups", "meal", "nutrition");
    }

    @Override
    public final e_2 e(d_2 config) {
        // The two hash strings are passed through unchanged and must not be edited by hand.
        c0_2 migration2 = new c0_2(config, new OpenHelperDelegate(this, 3, 2), "0527f6eb2f59e8c4502b1a93925dd2ef", "3fbedc2404eaf17b54e5e8ec0acce6e0");
        Context context = config.a;
        c_2.j("context", context);
        p6.c_2 configuration = new p6.c_2(context);
        configuration.b = config.b;
        configuration.c = migration2;
        return config.c.a(configuration.a());
    }

    @Override
    public final List f(LinkedHashMap autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set h() {
        return new HashSet();
    }

    @Override
    public final Map i() {
        // Both DAO classes are registered with an empty list each.
        HashMap hashMap = new HashMap();
        hashMap.put(MealGroupDao.class, Collections.emptyList());
        hashMap.put(PreMigrationDao.class, Collections.emptyList());
        return hashMap;
    }
}
