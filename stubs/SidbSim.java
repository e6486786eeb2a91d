/*
 * Stand-in for the dedup database simulator, which can't be had here. It keeps to
 * ../shared/SIMULATOR.md: blocks are written for real into an embedded H2 database in the chosen
 * directory by -threads workers, each on its own connection; the look-up, insert and commit are
 * timed; the samples, the report and the error lines are printed as StartSimulation's
 * ReportHandler reads them. Run it through the sidbsim launcher beside it.
 */
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

public class SidbSim {

    /** Samples averaged by the moving average. */
    static final int WINDOW = 5;

    String path;
    long timeLimit = -1;
    long dataSize = -1;
    int dedupRatio, blockSize, iterations, threads;
    boolean existing, clean;

    /** Committed signatures, from which a duplicate block draws its signature. */
    final List<Long> written = new ArrayList<>();
    /** The next new signature; guarded by written, like the list. */
    long nextSignature;
    /** Blocks taken by the workers, the rows already in the database included. */
    final AtomicLong claimed = new AtomicLong();
    long targetBlocks = Long.MAX_VALUE;
    volatile boolean stop, failed;

    // Guarded by this: the rows in the tables, the sample under way and the run's totals.
    long primary, secondary;
    int iteration;
    long sampleBlocks, sampleQueryInsert, sampleCommit, runBlocks, runNanos;
    final Deque<Double> recent = new ArrayDeque<>();

    public static void main(String[] args) throws Exception {
        SidbSim sim = new SidbSim();
        try {
            sim.parse(args);
        } catch (RuntimeException e) {
            System.out.println("Failed to read the parameters: " + e.getMessage());
            return;
        }
        sim.run();
    }

    void parse(String[] args) {
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-path": path = args[++i]; break;
                case "-timelimit": timeLimit = positive(args[i], args[++i]); break;
                case "-datasize": dataSize = positive(args[i], args[++i]); break;
                case "-dedupratio": dedupRatio = (int) positive(args[i], args[++i]); break;
                case "-blocksize": blockSize = (int) positive(args[i], args[++i]); break;
                case "-iterations": iterations = (int) positive(args[i], args[++i]); break;
                case "-threads": threads = (int) positive(args[i], args[++i]); break;
                case "-existing": existing = true; break;
                case "-clean": clean = true; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (path == null || (timeLimit < 0 && dataSize < 0) || dedupRatio == 0 || blockSize == 0
                || iterations == 0 || threads == 0)
            throw new IllegalArgumentException("-path, -timelimit or -datasize, -dedupratio, -blocksize, -iterations and -threads are needed");
        if (dataSize >= 0 && timeLimit < 0)
            targetBlocks = (dataSize * 1024 * 1024 + blockSize - 1) / blockSize;
    }

    static long positive(String option, String value) {
        long n = Long.parseLong(value);
        if (n <= 0) throw new IllegalArgumentException(option + " must be positive: " + value);
        return n;
    }

    void run() throws Exception {
        String url = "jdbc:h2:" + new File(path, "sidb").getAbsolutePath() + ";TRACE_LEVEL_FILE=0;DB_CLOSE_ON_EXIT=FALSE";
        List<Connection> connections = new ArrayList<>();
        try {
            connections.add(DriverManager.getConnection(existing ? url + ";IFEXISTS=TRUE" : url));
            prepare(connections.get(0));
            for (int t = 1; t < threads; t++) connections.add(DriverManager.getConnection(url));
        } catch (SQLException e) {
            System.out.println(existing ? "Unable to open an existing database in " + path
                    : "Cannot create the database in " + path + ": " + e.getMessage());
            closeAll(connections);
            return;
        }

        List<Thread> workers = new ArrayList<>();
        for (Connection c : connections) {
            Thread worker = new Thread(() -> work(c));
            workers.add(worker);
            worker.start();
        }
        for (Thread worker : workers) worker.join();

        synchronized (this) {
            if (sampleBlocks > 0 || iteration == 0) printSample();
            if (failed) System.out.println("Cannot insert into the tables");
            System.out.println("No. of records inserted upto threshold limit");
            System.out.println("[" + primary + "] Primary records, [" + secondary + "] Secondary records");
            System.out.println("Data size [" + secondary * blockSize / (1024 * 1024) + "] GB");
            System.out.printf(Locale.ROOT, "Average QueryInsert + Commit time in microseconds [%.1f]%n",
                    runBlocks == 0 ? 0.0 : runNanos / 1000.0 / runBlocks);
        }
        closeAll(connections);
        if (clean) {
            File[] files = new File(path).listFiles((dir, name) -> name.startsWith("sidb."));
            for (File f : files) f.delete();
        }
        System.out.println("Deduplication DB Simulation Completed");
    }

    /** Makes the tables anew, or with -existing reads the rows the run goes on from. */
    void prepare(Connection c) throws SQLException {
        try (Statement st = c.createStatement()) {
            if (!existing) {
                st.execute("DROP TABLE IF EXISTS secondary_records");
                st.execute("DROP TABLE IF EXISTS primary_records");
                st.execute("CREATE TABLE primary_records (signature BIGINT PRIMARY KEY, refcount INT NOT NULL)");
                st.execute("CREATE TABLE secondary_records (id BIGINT AUTO_INCREMENT PRIMARY KEY, signature BIGINT NOT NULL)");
            }
            try (ResultSet rs = st.executeQuery("SELECT signature FROM primary_records")) {
                while (rs.next()) {
                    written.add(rs.getLong(1));
                    nextSignature = Math.max(nextSignature, rs.getLong(1) + 1);
                }
            }
            try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM secondary_records")) {
                rs.next();
                secondary = rs.getLong(1);
            }
        }
        primary = written.size();
        claimed.set(secondary);
    }

    void work(Connection c) {
        try (PreparedStatement find = c.prepareStatement("SELECT refcount FROM primary_records WHERE signature = ?");
             PreparedStatement bump = c.prepareStatement("UPDATE primary_records SET refcount = refcount + 1 WHERE signature = ?");
             PreparedStatement insert = c.prepareStatement("INSERT INTO primary_records (signature, refcount) VALUES (?, 1)");
             PreparedStatement block = c.prepareStatement("INSERT INTO secondary_records (signature) VALUES (?)")) {
            c.setAutoCommit(false);
            while (!stop && claimed.incrementAndGet() <= targetBlocks) {
                long signature = pick();
                long start = System.nanoTime();
                find.setLong(1, signature);
                boolean known;
                try (ResultSet rs = find.executeQuery()) {
                    known = rs.next();
                }
                PreparedStatement write = known ? bump : insert;
                write.setLong(1, signature);
                write.executeUpdate();
                block.setLong(1, signature);
                block.executeUpdate();
                long inserted = System.nanoTime();
                c.commit();
                long committed = System.nanoTime();
                if (!known) {
                    synchronized (written) {
                        written.add(signature);
                    }
                }
                record(!known, inserted - start, committed - inserted);
            }
        } catch (SQLException e) {
            failed = true;
            stop = true;
        }
    }

    /** A new signature with probability 1/dedupratio, else one already written. */
    long pick() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        synchronized (written) {
            if (written.isEmpty() || random.nextInt(dedupRatio) == 0) return nextSignature++;
            return written.get(random.nextInt(written.size()));
        }
    }

    synchronized void record(boolean unique, long queryInsertNanos, long commitNanos) {
        if (unique) primary++;
        secondary++;
        sampleBlocks++;
        sampleQueryInsert += queryInsertNanos;
        sampleCommit += commitNanos;
        if (sampleBlocks == iterations) printSample();
    }

    /** Prints the sample under way; with -timelimit, from the second sample on, it may stop the run. */
    synchronized void printSample() {
        iteration++;
        double queryInsert = sampleBlocks == 0 ? 0 : sampleQueryInsert / 1000.0 / sampleBlocks;
        double commit = sampleBlocks == 0 ? 0 : sampleCommit / 1000.0 / sampleBlocks;
        if (iteration == 2) recent.clear(); // the warm-up sample leaves the moving average
        recent.addLast(queryInsert + commit);
        if (recent.size() > WINDOW) recent.removeFirst();
        double moving = recent.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
        System.out.println("Iteration [" + iteration + "]");
        System.out.println("Total Secondary records [" + secondary + "]");
        System.out.printf(Locale.ROOT, "Total QueryInsert time [%.3f] seconds%n", sampleQueryInsert / 1e9);
        System.out.printf(Locale.ROOT, "Total Commit time [%.3f] seconds%n", sampleCommit / 1e9);
        System.out.printf(Locale.ROOT, "QueryInsert time in microseconds [%.1f]%n", queryInsert);
        System.out.printf(Locale.ROOT, "Commit time in microseconds [%.1f]%n", commit);
        System.out.printf(Locale.ROOT, "QueryInsert + Commit time in microseconds [%.1f]%n", queryInsert + commit);
        System.out.printf(Locale.ROOT, "Moving average time in microseconds [%.1f]%n", moving);
        runBlocks += sampleBlocks;
        runNanos += sampleQueryInsert + sampleCommit;
        if (timeLimit > 0 && iteration > 1 && moving > timeLimit) stop = true;
        sampleBlocks = sampleQueryInsert = sampleCommit = 0;
    }

    static void closeAll(List<Connection> connections) {
        for (Connection c : connections) {
            try {
                c.close();
            } catch (SQLException e) {
                // the run is over; a connection that won't close changes nothing
            }
        }
    }
}
