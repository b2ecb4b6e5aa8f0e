/*
 * Part of the stand-in for the app's web service, written for tests and runs here (not the real
 * service). The mails the stand-in "sends": kept in memory for the tester calls and each written as
 * a text file into a folder, so a person can read the confirmation links and tokens.
 */
package es.lorroto.stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Mailbox {

    /** One mail; link is the confirmation URL or app deep link it carries, token its token. */
    public static class Mail {
        public final String to;
        public final String subject;
        public final String body;
        public final String link;
        public final String token;
        public final String time;

        Mail(String to, String subject, String body, String link, String token) {
            this.to = to;
            this.subject = subject;
            this.body = body;
            this.link = link;
            this.token = token;
            this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    private final List<Mail> mails = new ArrayList<>();
    private File dir;

    Mailbox(File dir) {
        this.dir = dir;
    }

    public synchronized void setDir(File dir) {
        this.dir = dir;
    }

    public synchronized File getDir() {
        return dir;
    }

    synchronized Mail send(String to, String subject, String text, String link, String token) {
        Mail mail = new Mail(to, subject, text + "\n\n" + link + "\n", link, token);
        mails.add(mail);
        File file = new File(dir, String.format("%s-%03d-%s.txt", mail.time.replaceAll("\\D", ""), mails.size(),
                to.replaceAll("[^A-Za-z0-9@._-]", "_")));
        try {
            Files.createDirectories(dir.toPath());
            try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                out.write("To: " + to + "\nDate: " + mail.time + "\nSubject: " + subject + "\n\n" + mail.body);
            }
        } catch (IOException e) {
            System.err.println("stub mail not written to " + file + ": " + e);
        }
        return mail;
    }

    /** The mails sent to that address (any case), oldest first; all mails when to is null. */
    public synchronized List<Mail> to(String to) {
        List<Mail> found = new ArrayList<>();
        for (Mail mail : mails) {
            if (to == null || mail.to.equalsIgnoreCase(to.trim())) {
                found.add(mail);
            }
        }
        return found;
    }
}
