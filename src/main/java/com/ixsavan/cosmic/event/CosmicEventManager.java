package com.ixsavan.cosmic.event;

import com.ixsavan.ESRef;
import com.ixsavan.config.ESConfig;
import com.ixsavan.cosmic.CosmicRemovals;
import com.ixsavan.integration.exposure.ExposureCompat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4284;
import net.minecraft.class_4309;
import net.minecraft.class_7225;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Реестр событий ночного неба. Datapack-директория data/&lt;ns&gt;/cosmic_event плюс внешние
 * файлы из config/exposure_space/events/.
 *
 * Событие выбирается по игровому дню: на день N детерминированно (seed мира + N) бросается
 * шанс события; если выпал — событие выбирается взвешенно по весу. Форсированные события
 * дня хранятся в {@link Overrides}.
 */
public class CosmicEventManager extends class_4309 {
    private static final Logger LOGGER = LoggerFactory.getLogger("IxsaVan/Events");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    public static final String DIRECTORY = "cosmic_event";

    // --- внешние события, БЕЗ пересборки мода: папка <config>/exposure_space/events/*.json ---
    // Формат = обычный CosmicEvent; участвует в выборе дня как любое другое событие.
    private static final String EXTERNAL_README = "=== Exposure: Space - external cosmic events ===\n"
            + "\n"
            + "Drop your own night-sky events here (config/exposure_space/events/) as .json files -\n"
            + "WITHOUT rebuilding the mod. File name = event id (my_event.json -> exposure_space:my_event).\n"
            + "After editing run /reload in game.\n"
            + "\n"
            + "See example_event.json.txt for a ready-made example - rename to .json to enable.\n"
            + "Force an event in game: /exposurespace event start exposure_space:my_event\n";
    private static final String EXTERNAL_EXAMPLE = "{\n"
            + "  \"name_key\": \"event.exposure_space.my_event\",\n"
            + "  \"weight\": 10,\n"
            + "  \"luck_multiplier\": 2.0,\n"
            + "  \"analysis_speed_multiplier\": 2.0,\n"
            + "  \"exclusive_objects\": [ \"exposure_space:my_comet\" ]\n"
            + "}\n";

    /**
     * The constructor stores itself here, so the last constructed manager is the one get()
     * returns.
     */
    private static CosmicEventManager instance;

    private Map<class_2960, CosmicEvent> raw = Map.of();     // все datapack- и внешние события до фильтра CosmicRemovals
    private Map<class_2960, CosmicEvent> events = Map.of();  // после фильтра CosmicRemovals — то, что видит рантайм
    private Set<class_2960> allExclusive = Set.of();   // exclusive_objects всех событий после фильтра CosmicRemovals
    // События, отсортированные по id для детерминированного взвешенного выбора дня; перестраивается в refilter().
    private List<Map.Entry<class_2960, CosmicEvent>> sortedEvents = List.of();
    /**
     * This is the sum of non-negative weights over sortedEvents. When it is zero, no event can be
     * picked even if the chance roll passes.
     */
    private int totalWeight = 0;

    public CosmicEventManager() {
        super(GSON, DIRECTORY);
        instance = this;
    }

    public static CosmicEventManager get() {
        if (instance == null) instance = new CosmicEventManager();
        return instance;
    }

    public static class_2960 listenerId() {
        return ESRef.id("cosmic_events");
    }

    /**
     * Forwards to apply.
     */
    @Override
    protected void method_18788(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler) {
        apply(prepared, manager, profiler);
    }

    protected void apply(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler) {
        Map<class_2960, CosmicEvent> parsed = new LinkedHashMap<>();    // LinkedHashMap — детерминированный порядок
        // An entry that fails to parse is logged and left out, and the other entries still load.
        prepared.forEach((id, json) -> CosmicEvent.CODEC.parse(JsonOps.INSTANCE, json)
            .resultOrPartial(err -> LOGGER.error("Failed to parse cosmic event {}: {}", id, err))
            .ifPresent(ev -> parsed.put(id, ev)));
        // This is counted before external files are merged. An external file whose id equals a
        // datapack id replaces that entry.
        int datapackCount = parsed.size();
        // внешние события из config/exposure_space/events/ — до фильтрации по CosmicRemovals
        // (удаление работает и на внешние события).
        int externalCount = loadExternalEvents(parsed);
        raw = Collections.unmodifiableMap(parsed);

        int removed = refilter();
        LOGGER.info("Loaded cosmic events: {} (datapack: {}, external: {}{}); exclusive objects: {}",
            events.size(), datapackCount, externalCount,
            removed > 0 ? ", removed by datapack: " + removed : "", allExclusive.size());
    }

    /**
     * Пересчитывает события и их exclusive_objects из raw с учётом CosmicRemovals, перестраивает
     * порядок выбора дня и сбрасывает дневной кеш.
     *
     * @return сколько событий удалено фильтром.
     */
    public int refilter() {
        CosmicRemovals removals = CosmicRemovals.get();
        if (removals.isEmpty()) {
            // With no removals, raw is reused as is rather than copied.
            events = raw;
        } else {
            Map<class_2960, CosmicEvent> kept = new LinkedHashMap<>();
            raw.forEach((id, ev) -> { if (!removals.removesEvent(id)) kept.put(id, ev); });
            events = Collections.unmodifiableMap(kept);
        }
        // This is built from kept events only. Exclusive objects listed only by removed events are
        // never hidden.
        Set<class_2960> excl = new HashSet<>();
        events.values().forEach(ev -> excl.addAll(ev.exclusiveObjects()));
        allExclusive = Collections.unmodifiableSet(excl);

        // Публикуем неизменяемую копию подменой ссылки, а не мутацией общего списка.
        List<Map.Entry<class_2960, CosmicEvent>> sorted = new ArrayList<>(events.entrySet());
        // Events are sorted by id text, not load order, so the weighted pick depends only on which
        // ids exist.
        sorted.sort(Map.Entry.comparingByKey(Comparator.comparing(class_2960::toString))); // фикс-порядок (RNG-детерм.)
        sortedEvents = List.copyOf(sorted);
        int w = 0;
        // Negative weights count as zero. For example, weights 10, -5 and 30 give a totalWeight of
        // 40.
        for (Map.Entry<class_2960, CosmicEvent> e : sorted) w += Math.max(0, e.getValue().weight());
        totalWeight = w;

        // Выбор дня кешируется (см. DaySlot), и зависит от events — изменился набор событий → сброс.
        invalidateDayCache();

        return raw.size() - events.size();
    }

    /**
     * Подгружает события из <config>/exposure_space/events/*.json БЕЗ пересборки мода.
     * Создаёт папку с пояснением и примером, если её нет. Регистрирует в into под id =
     * ESRef.id(имя файла). Возвращает число успешно загруженных.
     */
    private int loadExternalEvents(Map<class_2960, CosmicEvent> into) {
        Path root = Platform.getConfigFolder().resolve("exposure_space");
        Path dir = root.resolve("events");
        try {
            // README and example are written only when the folder is created. Deleting them from
            // an existing folder does not bring them back.
            if (Files.notExists(dir)) {
                Files.createDirectories(dir);
                if (Files.notExists(dir.resolve("README.txt"))) {
                    Files.writeString(dir.resolve("README.txt"), EXTERNAL_README, StandardCharsets.UTF_8);
                }
                if (Files.notExists(dir.resolve("example_event.json.txt"))) {
                    Files.writeString(dir.resolve("example_event.json.txt"), EXTERNAL_EXAMPLE, StandardCharsets.UTF_8);
                }
                LOGGER.info("Created the external events folder: {}", dir);
            }
        } catch (IOException e) {
            LOGGER.warn("Failed to prepare the external events folder {}: {}", dir, e.toString());
            // If the folder cannot be created, no external events load on this reload.
            return 0;
        }
        int[] count = {0};
        try (Stream<Path> stream = Files.list(dir)) {
            // The extension match ignores case. example_event.json.txt is skipped because it ends
            // in .txt.
            stream.filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".json"))
                .sorted() // фикс-порядок
                .forEach(p -> {
                    String fileName = p.getFileName().toString();
                    // This drops the five-character ".json" and lowercases the rest, so
                    // MyEvent.JSON becomes myevent. Names differing only in case collide, and the
                    // later one in sorted order wins.
                    String name = fileName.substring(0, fileName.length() - 5).toLowerCase(Locale.ROOT);
                    // Files with other characters, such as spaces, are skipped without any log
                    // message.
                    if (!name.matches("[a-z0-9._-]+")) return; // допустимые символы пути id
                    // Catching Exception covers malformed JSON as well as I/O errors. One bad file
                    // never stops the rest.
                    try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                        JsonElement json = JsonParser.parseReader(r);
                        CosmicEvent.CODEC.parse(JsonOps.INSTANCE, json)
                            .resultOrPartial(err -> LOGGER.error("External event {}: {}", fileName, err))
                            .ifPresent(ev -> { into.put(ESRef.id(name), ev); count[0]++; });
                    } catch (Exception ex) {
                        LOGGER.error("Failed to read external event {}: {}", fileName, ex.toString());
                    }
                });
        } catch (IOException e) {
            LOGGER.warn("Failed to read the external events folder {}: {}", dir, e.toString());
        }
        // This includes files that overwrote an id already in the map.
        return count[0];
    }

    public Map<class_2960, CosmicEvent> all() {
        return events;
    }

    public Optional<CosmicEvent> byId(class_2960 id) {
        return Optional.ofNullable(events.get(id));
    }

    /** exclusive_objects всех событий после фильтра CosmicRemovals. */
    public Set<class_2960> allExclusiveObjects() {
        return allExclusive;
    }

    /** Кешированный выбор дня для измерения: событие и набор скрытых exclusive-объектов. */
    private static final class DaySlot {
        class_2960 dimension;
        long day;
        Optional<class_2960> eventId;
        Set<class_2960> hidden; // отфильтрованный набор exclusive-объектов (разделяем между потребителями — read-only)
    }

    /** Кольцевой кеш на несколько пар (измерение, день). */
    private static final int DAY_CACHE_SLOTS = 4;
    private final DaySlot[] dayCache = new DaySlot[DAY_CACHE_SLOTS];
    private int dayCacheCursor = 0;

    /** Отбросить кеш выбора дня → следующий eventIdForDay/hiddenObjectsForDay пересчитает рандом и Overrides. */
    private void invalidateDayCache() {
        for (int i = 0; i < DAY_CACHE_SLOTS; i++) dayCache[i] = null;
        // Every reset also advances the ExposureCompat match generation, including the resets done
        // by force() and clearForce().
        ExposureCompat.bumpMatchGeneration();
    }

    /** Закешированный слот для (dimension, day) — переигрываем рандом и Overrides только при смене. */
    private DaySlot slotFor(class_3218 level, long day) {
        class_2960 dim = level.method_27983().method_29177();
        for (int i = 0; i < DAY_CACHE_SLOTS; i++) {
            DaySlot s = dayCache[i];
            if (s != null && s.day == day && dim.equals(s.dimension)) return s;
        }
        DaySlot s = new DaySlot();
        s.dimension = dim;
        s.day = day;
        // The event is computed first because the hidden set depends on it.
        s.eventId = computeEventIdForDay(level, day);
        s.hidden = computeHiddenForDay(s.eventId);
        dayCache[dayCacheCursor] = s;
        dayCacheCursor = (dayCacheCursor + 1) % DAY_CACHE_SLOTS;
        return s;
    }

    /**
     * Событие дня: форс из Overrides или хеш-шанс → взвешенно выбранный id, иначе EMPTY. Детерминирован от
     * (seed, day, ESConfig-шанс). Результат закеширован по дню (см. DaySlot).
     */
    public Optional<class_2960> eventIdForDay(class_3218 level, long day) {
        // These checks sit before the cache, so toggling eventsEnabled takes effect at once. A
        // changed eventChancePercent is not seen for days already cached until the next
        // invalidation.
        if (!ESConfig.get().eventsEnabled || events.isEmpty()) return Optional.empty();
        return slotFor(level, day).eventId;
    }

    public Optional<CosmicEvent> eventForDay(class_3218 level, long day) {
        return eventIdForDay(level, day).flatMap(this::byId);
    }

    /** exclusive_objects, скрытые в этот день: все, кроме объектов события дня. */
    public Set<class_2960> hiddenObjectsForDay(class_3218 level, long day) {
        if (allExclusive.isEmpty()) return Set.of();
        // allExclusive is built from events, so this branch returns a non-empty set only when
        // events are disabled.
        if (!ESConfig.get().eventsEnabled || events.isEmpty()) return allExclusive; // событий нет — скрыты все
        return slotFor(level, day).hidden;
    }

    /**
     * Набор скрытых exclusive-объектов для одного дня. Если у события дня есть exclusive_objects,
     * они видны, а остальные exclusive-объекты скрыты. Без события или без списка скрыты все (allExclusive).
     */
    private Set<class_2960> computeHiddenForDay(Optional<class_2960> eventId) {
        if (allExclusive.isEmpty()) return Set.of();
        CosmicEvent ev = eventId.map(events::get).orElse(null);
        // An event without exclusive objects hides everything, the same as having no event.
        if (ev == null || ev.exclusiveObjects().isEmpty()) return allExclusive;
        // This works on a copy so the shared allExclusive set stays unchanged.
        Set<class_2960> hidden = new HashSet<>(allExclusive);
        hidden.removeAll(ev.exclusiveObjects());
        return Collections.unmodifiableSet(hidden);
    }

    /** Выбор события дня без кеша: Overrides, иначе натуральный хеш-шанс. */
    private Optional<class_2960> computeEventIdForDay(class_3218 level, long day) {
        String forced = Overrides.get(level).forDay(day);
        if (forced != null) {
            // An empty string forces a day with no event, even if the chance roll would give one.
            if (forced.isEmpty()) return Optional.empty(); // форс сброса
            class_2960 id = class_2960.method_12829(forced);
            // An unknown or removed forced id yields no event rather than falling back to the
            // natural roll.
            return (id != null && events.containsKey(id)) ? Optional.of(id) : Optional.empty();
        }
        return naturalEventForDay(level.method_8412(), day);
    }

    /** Событие ТЕКУЩЕГО игрового дня. */
    public Optional<class_2960> activeEventId(class_3218 level) {
        // Day is the integer quotient by 24000. For example, 50000 gives day 2.
        return eventIdForDay(level, level.method_8532() / 24000L);
    }

    private Optional<class_2960> naturalEventForDay(long worldSeed, long day) {
        // The same world seed and day always give the same result. Changing these constants
        // reshuffles every world's event calendar.
        long seed = mix(worldSeed ^ (day * 0x9E3779B97F4A7C15L));
        // Taking the top 24 bits and dividing by 2^24 is exact in a float, so roll stays below
        // 1.0.
        float roll = (float) (seed >>> 40) / (1L << 24); // [0,1) из старших бит
        // The chance is clamped to 0..100. A value of 0 never yields an event and 100 always does.
        // With 25, an event happens when roll < 0.25.
        int chance = Math.max(0, Math.min(100, ESConfig.get().eventChancePercent));
        if (roll >= chance / 100f) return Optional.empty();       // день без события
        if (totalWeight <= 0) return Optional.empty();

        // Взвешенный выбор: из свежего хеша берём неотрицательный остаток по totalWeight, потом
        // идём по отсортированным событиям (детерминизм), вычитая веса.
        long pickSeed = mix(seed ^ 0xC2B2AE3D27D4EB4FL);
        // floorMod keeps pick in [0, totalWeight) even for negative hashes. For example, with
        // weights a=10 and b=30, picks 0..9 give a and 10..39 give b.
        int pick = Math.floorMod(pickSeed, totalWeight);
        for (Map.Entry<class_2960, CosmicEvent> e : sortedEvents) {
            pick -= Math.max(0, e.getValue().weight());
            if (pick < 0) return Optional.of(e.getKey());
        }
        return Optional.empty(); // недостижимо (pick всегда в [0,totalWeight)), страховка
    }

    /**
     * Changing the shifts or multipliers changes every world's event calendar.
     */
    private static long mix(long z) { // MurmurHash3 fmix64
        z ^= (z >>> 33); z *= 0xFF51AFD7ED558CCDL;
        z ^= (z >>> 33); z *= 0xC4CEB9FE1A85EC53L;
        return z ^ (z >>> 33);
    }

    // --- dev overrides (сохраняются в данных уровня) ---

    /** Форс события начиная с сегодняшнего дня на days дней. "" → на эти дни события НЕТ (форс сброса). */
    public void force(class_3218 level, String eventIdOrEmpty, int days) {
        // Forcing starts today, and days below 1 are treated as 1.
        long today = level.method_8532() / 24000L;
        Overrides ov = Overrides.get(level);
        for (int i = 0; i < Math.max(1, days); i++) ov.set(today + i, eventIdOrEmpty);
        invalidateDayCache(); // форс переписывает день → свежий выбор, не кешированное событие
    }

    /** Снять оверрайд на сегодня (вернуть натуральный хеш-шанс дню). */
    public void clearForce(class_3218 level) {
        // Only today's override is removed. Forced later days stay in place.
        Overrides.get(level).clear(level.method_8532() / 24000L);
        invalidateDayCache();
    }

    /** day → event id перебивки ("" = форс сброса дня). Хранится в данных уровня. */
    public static class Overrides extends class_18 {
        private static final String KEY = "exposure_space_event_overrides";
        /**
         * Keys are absolute day numbers. Only clear() removes entries, so past days stay stored.
         */
        private final Map<Long, String> byDay = new HashMap<>();

        /** Kept in the overworld's data, so every dimension and the clients' sync see the same forced days. */
        public static Overrides get(class_3218 level) {
            return level.method_8503().method_30002().method_17983().method_17924(OVERRIDES_FACTORY, KEY);
        }

        public String forDay(long day) {
            return byDay.get(day);
        }

        public void set(long day, String eventId) {
            byDay.put(day, eventId);
            method_80();
        }

        public void clear(long day) {
            byDay.remove(day);
            method_80();
        }

        public static Overrides load(class_2487 tag, class_7225.class_7874 registries) {
            Overrides ov = new Overrides();
            class_2487 map = tag.method_10562("days");
            for (String k : map.method_10541()) {
                // Non-numeric keys are skipped silently.
                try { ov.byDay.put(Long.parseLong(k), map.method_10558(k)); }
                catch (NumberFormatException ignored) { }
            }
            return ov;
        }

        @Override
        public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
            class_2487 map = new class_2487();
            // Days are stored as decimal strings, which load() parses back with Long.parseLong.
            byDay.forEach((day, id) -> map.method_10582(Long.toString(day), id));
            tag.method_10566("days", map);
            return tag;
        }
    }

    private static final class_18.class_8645<Overrides> OVERRIDES_FACTORY = new class_18.class_8645<>(
        Overrides::new, Overrides::load, class_4284.field_45077
    );
}
