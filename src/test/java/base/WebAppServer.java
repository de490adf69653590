package base;

import java.io.IOException;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Jetty, started once per test JVM, serving the project's web.xml and JSPs
 * (a copy of src/main/webapp, with the test JSPs of src/test/webapp) at the root context.
 * ZipFileProviderServlet's FileDropDir points at target/test-filedrop.
 */
public class WebAppServer
{
    public static final Path WEBAPP = Paths.get("target/test-webapp").toAbsolutePath();
    static final Path DROP_DIR = Paths.get("target/test-filedrop").toAbsolutePath();
    private static String base;

    public static synchronized String base() throws Exception
    {
        if (base != null)
            return base;
        copy(Paths.get("src/main/webapp"), WEBAPP);
        copy(Paths.get("src/test/webapp"), WEBAPP);
        Files.createDirectories(DROP_DIR);
        Path override = WEBAPP.resolve("WEB-INF/test-override.xml");
        Files.write(override, ("<web-app xmlns='http://xmlns.jcp.org/xml/ns/javaee' version='3.1'><servlet>"
            + "<servlet-name>ZipFileProviderServlet</servlet-name><init-param><param-name>FileDropDir</param-name>"
            + "<param-value>" + DROP_DIR + "</param-value></init-param></servlet></web-app>").getBytes(StandardCharsets.UTF_8));

        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
            "org.eclipse.jetty.annotations.AnnotationConfiguration");
        WebAppContext context = new WebAppContext(WEBAPP.toString(), "/");
        context.setOverrideDescriptor(override.toString());
        // the classes come from the test classpath, so the webapp and the tests share one database
        context.setClassLoader(new URLClassLoader(new URL[0], WebAppServer.class.getClassLoader()));
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
        return base;
    }

    private static void copy(Path from, Path to) throws IOException
    {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>)files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file))
                    Files.createDirectories(target);
                else
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** a browser with its own session */
    public static class Browser
    {
        private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NORMAL).build();

        public HttpResponse<byte[]> send(HttpRequest.Builder request) throws Exception
        {
            return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
        }

        public String get(String pathAndQuery) throws Exception
        {
            return new String(send(HttpRequest.newBuilder(new java.net.URI(base() + pathAndQuery))).body(), StandardCharsets.UTF_8);
        }

        /** posts a form: name, value, name, value ... */
        public String post(String path, String... form) throws Exception
        {
            return new String(send(HttpRequest.newBuilder(new java.net.URI(base() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(query(form)))).body(), StandardCharsets.UTF_8);
        }
    }

    static String query(String... nameValues) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2)
            sb.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        return sb.toString();
    }
}
