/*
 * Reproduces the 48-bit linear congruential generator of java.util.Random, keeping its state in
 * plain fields instead of the superclass's atomic seed, so an equal seed gives the same values.
 * The inherited methods such as nextInt and nextDouble draw through next. setSeed and nextGaussian
 * are overridden to use this class's own seed and Gaussian cache. copyOf reads a Random's private
 * state through reflection handles resolved once at class load, so the copy continues that
 * generator's exact sequence.
 */
package com.elvatra.parityfast.random;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class VanillaFastRandom extends Random {
    private static final long serialVersionUID = 1L;
    /**
     * Same multiplier, addend and 2^48-1 mask as java.util.Random, which keeps the sequences
     * identical.
     */
    private static final long MULTIPLIER = 25214903917L;
    private static final long ADDEND = 11L;
    private static final long MASK = 281474976710655L;
    /**
     * Each handle is null if the field is missing or cannot be made accessible, and copyOf then
     * returns its input.
     */
    private static final Field SEED_FIELD = findRandomField("seed");
    private static final Field HAVE_NEXT_GAUSSIAN_FIELD = findRandomField("haveNextNextGaussian");
    private static final Field NEXT_GAUSSIAN_FIELD = findRandomField("nextNextGaussian");
    /**
     * These shadow Random's private fields, and only this class's methods read them.
     */
    private long seed;
    private boolean haveNextNextGaussian;
    private double nextNextGaussian;

    public VanillaFastRandom() {
        this(System.nanoTime());
    }

    public VanillaFastRandom(long seed) {
        super(0L);
        this.setSeed(seed);
    }

    // Copies the internal state of a plain java.util.Random via reflection; returns any other input,
    // such as a subclass that draws from its own state, unchanged, and also the input if that fails.
    public static Random copyOf(Random random) {
        if (random != null && random.getClass() == Random.class && SEED_FIELD != null) {
            try {
                VanillaFastRandom fast = new VanillaFastRandom(0L);
                AtomicLong sourceSeed = (AtomicLong)SEED_FIELD.get(random);
                fast.seed = sourceSeed.get() & MASK;
                if (HAVE_NEXT_GAUSSIAN_FIELD != null && NEXT_GAUSSIAN_FIELD != null) {
                    fast.haveNextNextGaussian = HAVE_NEXT_GAUSSIAN_FIELD.getBoolean(random);
                    fast.nextNextGaussian = NEXT_GAUSSIAN_FIELD.getDouble(random);
                }

                return fast;
            } catch (Throwable ignored) {
                return random;
            }
        } else {
            return random;
        }
    }

    @Override
    public synchronized void setSeed(long seed) {
        // Scrambles the seed as Random does, so seed 0 becomes 25214903917; any cached Gaussian is
        // dropped.
        this.seed = (seed ^ MULTIPLIER) & MASK;
        this.haveNextNextGaussian = false;
    }

    @Override
    protected int next(int bits) {
        this.seed = this.seed * MULTIPLIER + ADDEND & MASK;
        // Takes the top bits of the 48-bit state, so bits=32 shifts by 16 and returns bits 16 to
        // 47.
        return (int)(this.seed >>> 48 - bits);
    }

    @Override
    public synchronized double nextGaussian() {
        if (this.haveNextNextGaussian) {
            this.haveNextNextGaussian = false;
            return this.nextNextGaussian;
        } else {
            double v1;
            double v2;
            double s;
            do {
                v1 = 2.0D * this.nextDouble() - 1.0D;
                v2 = 2.0D * this.nextDouble() - 1.0D;
                s = v1 * v1 + v2 * v2;
            } while(s >= 1.0D || s == 0.0D);

            double multiplier = StrictMath.sqrt(-2.0D * StrictMath.log(s) / s);
            // The second value of the pair is cached for the next call.
            this.nextNextGaussian = v2 * multiplier;
            this.haveNextNextGaussian = true;
            return v1 * multiplier;
        }
    }

    private static Field findRandomField(String name) {
        try {
            Field field = Random.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
