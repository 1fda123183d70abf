// Stand-in for the game's RandomSource: java.util.Random underneath, unseeded sources seeded from one fixed
// sequence so runs repeat; written from the mod's callers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** Seeds for unseeded sources: drawn from one fixed sequence, so that a run of the launcher repeats. */
    Random SEEDS = new Random(0L);

    static RandomSource create() {
        synchronized (SEEDS) {
            return new Simple(new Random(SEEDS.nextLong()));
        }
    }

    static RandomSource create(long seed) {
        return new Simple(new Random(seed));
    }

    /**
     * Seeds from the fixed SEEDS sequence like create(), where the game seeds a thread-local
     * source from the thread's own random numbers.
     */
    static RandomSource createNewThreadLocalInstance() {
        return create();
    }

    /**
     * Returns a plain source with no locking, where the game returns a source built to be shared
     * across threads.
     */
    static RandomSource createThreadSafe() {
        return create();
    }

    RandomSource fork();

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    default int nextInt(int origin, int bound) {
        if (origin >= bound) {
            throw new IllegalArgumentException("bound - origin is non positive");
        }
        return origin + nextInt(bound - origin);
    }

    default int nextIntBetweenInclusive(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default double triangle(double mean, double spread) {
        return mean + spread * (nextDouble() - nextDouble());
    }

    default float triangle(float mean, float spread) {
        return mean + spread * (nextFloat() - nextFloat());
    }

    default void consumeCount(int count) {
        for (int i = 0; i < count; i++) {
            nextInt();
        }
    }

    final class Simple implements RandomSource {
        private final Random random;

        Simple(Random random) {
            this.random = random;
        }

        @Override
        public RandomSource fork() {
            return new Simple(new Random(random.nextLong()));
        }

        @Override
        public void setSeed(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int nextInt() {
            return random.nextInt();
        }

        @Override
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long nextLong() {
            return random.nextLong();
        }

        @Override
        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        @Override
        public float nextFloat() {
            return random.nextFloat();
        }

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }

        @Override
        public double nextGaussian() {
            return random.nextGaussian();
        }
    }
}
