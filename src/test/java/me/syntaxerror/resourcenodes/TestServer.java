package me.syntaxerror.resourcenodes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;

import standin.Console;

/**
 * Starts the stand-in server in a folder whose plugins/ holds the plugin jar, packed from the
 * compiled classes and resources, and drives it through the console as a user would.
 */
class TestServer {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final Path folder;
    final Server server;
    final Console console;

    /** Starts a server; config.yml, when given, is written to plugins/ResourceNodes first. */
    TestServer(Path folder, String config) throws IOException {
        this.folder = folder;
        Path plugins = Files.createDirectories(folder.resolve("plugins"));
        if (config != null) {
            Files.createDirectories(plugins.resolve("ResourceNodes"));
            Files.writeString(plugins.resolve("ResourceNodes/config.yml"), config);
        }
        // Packs from target/classes relative to the working directory, so the tests need the
        // compiled classes and resources in place first.
        packJar(plugins.resolve("ResourceNodes.jar"));
        // Autoflush sends each print straight into printed, where run reads it.
        server = new Server(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
        server.loadPlugins();
        console = new Console(server);
    }

    TestServer(Path folder) throws IOException {
        this(folder, null);
    }

    /** Runs the console lines and returns what the server printed meanwhile. */
    List<String> run(String... lines) {
        // run returns only what this call printed.
        printed.reset();
        for (String line : lines) {
            console.execute(line);
        }
        String out = printed.toString(StandardCharsets.UTF_8);
        // split would turn empty output into one empty line.
        return out.isEmpty() ? List.of() : List.of(out.split("\n"));
    }

    World world() {
        return server.getWorld("world");
    }

    Material block(int x, int y, int z) {
        return world().getBlockAt(x, y, z).getType();
    }

    private static void packJar(Path jar) throws IOException {
        Path classes = Path.of("target/classes");
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(classes)) {
            walk.filter(Files::isRegularFile).forEach(files::add);
        }
        try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jarOut = new JarOutputStream(out)) {
            for (Path file : files) {
                // Jar entry names need '/' even where the file system uses '\'.
                jarOut.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
                jarOut.write(Files.readAllBytes(file));
                jarOut.closeEntry();
            }
        }
    }
}
