/*
 * Singleton that maps sensor types to factory class names, loads each factory by reflection on
 * first request and caches the instance.
 */
package com.obrofen.products.sensors;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 单例，按传感器类型通过反射创建并缓存传感器工厂
 */
public class SenserFactoryRegistry {
    private static final SenserFactoryRegistry instance = new SenserFactoryRegistry();
    private final Map<SenserType, SenserFactory> factories;
    /**
     * Only OBROFEN_ECG has a class name; every other type yields null.
     */
    private final Map<SenserType, String> classNames = new LinkedHashMap<SenserType, String>();

    private SenserFactoryRegistry() {
        classNames.put(SenserType.OBROFEN_ECG, "com.obrofen.products.sensors.synwingecg.ObrofenECGSenserFactory");
        factories = new LinkedHashMap<>();
    }

    public static SenserFactoryRegistry getInstance() {
        return instance;
    }

    public SenserFactory getFactory(SenserType senserType) {
        SenserFactory factory = this.factories.get(senserType);
        if (factory == null) {
            String className = this.classNames.get(senserType);
            if (className != null) {
                try {
                    // Needs an accessible no-argument constructor. On any of the three caught
                    // failures the stack trace is printed, nothing is cached and null is returned,
                    // so the next call tries again.
                    factory = (SenserFactory) Class.forName(className).newInstance();
                    this.factories.put(senserType, factory);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return factory;
    }
}
