/*
 * Copies the .class entries of the classes.jar inside each .aar in a folder into an output class
 * folder. Arguments come in pairs, a source folder then its output folder, and a trailing unpaired
 * argument is ignored. A folder that cannot be listed is skipped, and so is an .aar without
 * classes.jar.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Build helper: unpacks each AAR's classes.jar into a class folder (Maven puts no AAR on a class path). */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        for (int i = 0; i + 1 < args.length; i += 2) {
            File dir = new File(args[i]);
            File[] aars = dir.listFiles((d, n) -> n.endsWith(".aar"));
            if (aars == null) continue;
            Path out = Paths.get(args[i + 1]);
            for (File aar : aars) {
                try (ZipFile zip = new ZipFile(aar)) {
                    ZipEntry classes = zip.getEntry("classes.jar");
                    if (classes == null) continue;
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(classes))) {
                        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                            Path target = out.resolve(e.getName()).normalize();
                            // An entry whose normalized path leaves the output folder, such as
                            // ../x.class, is skipped. Comparison is by path elements, so
                            // out/classes2 does not count as inside out/classes.
                            if (!target.startsWith(out)) continue;
                            Files.createDirectories(target.getParent());
                            // REPLACE_EXISTING lets a class from a later .aar overwrite one of the
                            // same name. Order follows listFiles, which sets no order.
                            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }
}
