package com.ixsavan.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Server settings, read from {@code config/exposure_space.json}; the file is written with the defaults when missing. */
public final class ESConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("IxsaVan/Config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static ESConfig instance = new ESConfig();

    /** Night events happen at all. */
    public boolean eventsEnabled = true;
    /** Chance, in percent, that a day has a night event. */
    public int eventChancePercent = 25;
    /** Photos only count when taken at night (day time 13000..23000). */
    public boolean requireNightSky = true;
    /** Studied objects show in the night sky without the viewfinder. */
    public boolean stellarView = true;
    /** Multiplies the Analyzer's speed. */
    public double analysisSpeed = 1.0;
    /** The Analyzer needs energy to run. */
    public boolean betaEnergyRequired = false;
    public int energyCapacity = 100_000;
    public int energyPerTick = 20;
    public int energyMaxReceive = 1_000;
    /** The Analyzer pays an object's rewards. */
    public boolean analyzerRewardsEnabled = true;
    /** Repeat studies pay less inside a window of repeatRewardDays, then the window restarts. */
    public boolean repeatRewardEnabled = true;
    public int repeatRewardDays = 3;
    /** Share of the reward, in percent, that each repeat study keeps. */
    public int repeatRewardPercent = 50;

    public static void register() {
        Path file = Platform.getConfigFolder().resolve("exposure_space.json");
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    ESConfig read = GSON.fromJson(reader, ESConfig.class);
                    instance = read != null ? read : new ESConfig();
                }
            } else {
                instance = new ESConfig();
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(instance), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Failed to read the config {}, using the defaults: {}", file, e.toString());
            instance = new ESConfig();
        }
    }

    public static ESConfig get() {
        return instance;
    }

    public double analysisSpeedMultiplier() {
        return analysisSpeed;
    }
}
