package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the two services the app calls, which can't be had here: the user-control service
 * with its error log (JComConexaoClient, JComLogClient) and the company's data server
 * (AppRestClient). It listens on loopback and computes every answer from the data file
 * stubs/servers/data.json. Run it alone with the port as its first argument (0: a free one).
 */
public class StandInServer {
    public static final String CONTROLE_PATH = "/controle_usuarios_ws_v3/";
    public static final String LOG_PATH = "/controle_usuarios_ws/";
    public static final String DADOS_PATH = "/diretor/";

    private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("dd-MM-yy");
    private static final DateTimeFormatter JSON_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final HttpServer server;
    private final Path data_file;
    private JsonObject data;
    private final Map<String, String> tipos_tabela = new HashMap<>();
    private final Map<Integer, String> conexoes = new HashMap<>();
    private final List<Integer> conexoes_confirmadas = Collections.synchronizedList(new ArrayList<Integer>());
    private final List<String> log_erros = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger next_log_id = new AtomicInteger(1);

    public StandInServer(int port, Path data_file) throws IOException {
        this.data_file = data_file;
        Reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::Handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/servers/data.json");
        StandInServer server = new StandInServer(port, file);
        System.out.println("Stand-in servers on " + server.GetBaseUrl());
    }

    public int GetPort() {
        return server.getAddress().getPort();
    }

    /** The address that reaches this machine, as the user-control service hands it to the app. */
    public String GetHost() {
        return server.getAddress().getAddress().getHostAddress();
    }

    public String GetBaseUrl() {
        return "http://" + GetHost() + ":" + GetPort();
    }

    public void Stop() {
        server.stop(0);
    }

    /** Reloads the data file and forgets what the calls changed or recorded. */
    public synchronized void Reset() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(data_file), StandardCharsets.UTF_8)).getAsJsonObject();
        tipos_tabela.clear();
        conexoes.clear();
        conexoes_confirmadas.clear();
        log_erros.clear();
    }

    public List<String> GetLogErros() {
        return new ArrayList<>(log_erros);
    }

    public List<Integer> GetConexoesConfirmadas() {
        return new ArrayList<>(conexoes_confirmadas);
    }

    private void Handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = ParseForm(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(ParseForm(new String(ReadAll(exchange), StandardCharsets.UTF_8)));
        }

        int status = 200;
        String body;
        try {
            synchronized (this) {
                body = Answer(path, params);
            }
            if (body == null) {
                status = 404;
                body = "Not found: " + path;
            }
        } catch (RuntimeException error) {
            status = 400;
            body = String.valueOf(error.getMessage());
        }

        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String Answer(String path, Map<String, String> params) {
        switch (path) {
            case CONTROLE_PATH + "Home/ValidarConexao":
                return ValidarConexao(params.get("Imei"));
            case CONTROLE_PATH + "Home/ConfimarConexao":
                int id = Integer.parseInt(params.get("Id"));
                if (!conexoes.containsKey(id)) {
                    throw new IllegalArgumentException("LogId desconhecido: " + id);
                }
                conexoes_confirmadas.add(id);
                return "OK";
            case LOG_PATH + "ws_incluir_log_erro_aplicativo.ashx":
                String entry = params.get("codempresa") + " | " + params.get("aplicativo") + " | " + params.get("mensagem");
                log_erros.add(entry);
                System.out.println("[stand-in log] " + entry.split("\n")[0]);
                return "OK";
            case DADOS_PATH + "Parametros/GetList":
                return data.get("parametros").toString();
            case DADOS_PATH + "Segmentadas/GetList":
                return data.get("segmentadas").toString();
            case DADOS_PATH + "Indicadores/GetList":
                JsonArray indicadores = new JsonArray();
                for (JsonElement indicador : data.getAsJsonArray("indicadores")) {
                    indicadores.add(Indicador(indicador.getAsJsonObject()));
                }
                return indicadores.toString();
            case DADOS_PATH + "Indicadores/UpdateTipoTabela":
                String nome_campo = params.get("NomeCampo");
                FindIndicador(nome_campo);
                tipos_tabela.put(nome_campo, String.valueOf(Integer.parseInt(params.get("TipoTabela"))));
                return "";
            case DADOS_PATH + "GruposIndicador/GetList":
                return GruposIndicador(params.get("DataMensal"), params.get("DataDiario"), Integer.parseInt(params.get("SegmentadasId")));
            case DADOS_PATH + "DadosIndicador/GetList":
                return DadosIndicador(ParseDate(params.get("DataInicial")), ParseDate(params.get("DataFim")),
                        params.get("NomeCampo").split(","), params.get("SegmentadasId").split(","));
            default:
                return null;
        }
    }

    private String ValidarConexao(String imei) {
        for (JsonElement element : data.getAsJsonArray("dispositivos")) {
            JsonObject dispositivo = element.getAsJsonObject();
            if (dispositivo.get("Imei").getAsString().equals(imei)) {
                int log_id = next_log_id.getAndIncrement();
                conexoes.put(log_id, imei);
                Object[] answer = {1, log_id, dispositivo.get("CodEmpresa").getAsString(), dispositivo.get("Diretor").getAsString(),
                        dispositivo.get("Nome").getAsString(), dispositivo.get("Senha").getAsString(), GetHost(), GetPort(),
                        dispositivo.get("Timeout").getAsInt()};
                return new Gson().toJson(new Object[]{answer});
            }
        }
        return new Gson().toJson(new Object[]{new Object[]{0, "Dispositivo não cadastrado."}});
    }

    private JsonObject Indicador(JsonObject indicador) {
        JsonObject copy = indicador.deepCopy();
        String tipo_tabela = tipos_tabela.get(indicador.get("NomeCampo").getAsString());
        if (tipo_tabela != null) {
            copy.addProperty("TipoTabela", tipo_tabela);
        }
        return copy;
    }

    private JsonObject FindIndicador(String nome_campo) {
        for (JsonElement element : data.getAsJsonArray("indicadores")) {
            if (element.getAsJsonObject().get("NomeCampo").getAsString().equals(nome_campo)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("Indicador desconhecido: " + nome_campo);
    }

    private static boolean IsMensal(JsonObject indicador) {
        return "1".equals(indicador.get("TipoIndicador_2").getAsString());
    }

    /** Groups of the types whose date was sent, each indicator with its value for that day or month. */
    private String GruposIndicador(String data_mensal, String data_diario, int segmentada_id) {
        int id = SegmentadaId(segmentada_id);
        JsonArray grupos = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("grupos")) {
            JsonObject grupo = element.getAsJsonObject();
            JsonArray indicadores = new JsonArray();
            for (JsonElement nome_campo : grupo.getAsJsonArray("Indicadores")) {
                JsonObject indicador = FindIndicador(nome_campo.getAsString());
                String data = IsMensal(indicador) ? data_mensal : data_diario;
                if (data == null) {
                    continue;
                }
                LocalDate date = ParseDate(data);
                Double valor = Valor(indicador, id, date);
                JsonObject item = Indicador(indicador);
                item.addProperty("SegmentadasId", id);
                JsonArray dados = new JsonArray();
                dados.add(Dados(indicador, id, date, valor == null ? 0.0 : valor));
                item.add("DadosIndicador", dados);
                indicadores.add(item);
            }
            if (indicadores.size() > 0) {
                JsonObject copy = new JsonObject();
                copy.addProperty("Descricao", grupo.get("Descricao").getAsString());
                copy.add("Indicadores", indicadores);
                grupos.add(copy);
            }
        }
        return grupos.toString();
    }

    /**
     * Per indicator and segmentada, one row per day (daily) or month (monthly, the range read by
     * whole months) that has a value, ascending by date.
     */
    private String DadosIndicador(LocalDate inicio, LocalDate fim, String[] nomes_campo, String[] segmentadas_id) {
        JsonArray rows = new JsonArray();
        for (String nome_campo : nomes_campo) {
            JsonObject indicador = FindIndicador(nome_campo);
            boolean mensal = IsMensal(indicador);
            LocalDate first = mensal ? inicio.withDayOfMonth(1) : inicio;
            LocalDate last = mensal ? fim.withDayOfMonth(1) : fim;
            for (String segmentada_id : segmentadas_id) {
                int id = SegmentadaId(Integer.parseInt(segmentada_id));
                for (LocalDate date = first; !date.isAfter(last); date = mensal ? date.plusMonths(1) : date.plusDays(1)) {
                    Double valor = Valor(indicador, id, date);
                    if (valor != null) {
                        rows.add(Dados(indicador, id, date, valor));
                    }
                }
            }
        }
        return rows.toString();
    }

    private static JsonObject Dados(JsonObject indicador, int segmentada_id, LocalDate date, double valor) {
        JsonObject dados = new JsonObject();
        dados.addProperty("Data", JSON_DATE.format(date));
        dados.addProperty("NomeCampo", indicador.get("NomeCampo").getAsString());
        dados.addProperty("SegmentadasId", segmentada_id);
        dados.addProperty("Valor", valor);
        return dados;
    }

    /** 0 stands for the overall segmentada, the first of the list. */
    private int SegmentadaId(int segmentada_id) {
        return segmentada_id == 0 ? GeralId() : segmentada_id;
    }

    private int GeralId() {
        return data.getAsJsonArray("segmentadas").get(0).getAsJsonObject().get("SegmentadaId").getAsInt();
    }

    /**
     * The value of an indicator for a day or month and segmentada, or null when it has none: the
     * date lies outside the span of the data, or the raw value is null. The overall segmentada
     * sums the others.
     */
    private Double Valor(JsonObject indicador, int segmentada_id, LocalDate date) {
        if (segmentada_id == GeralId()) {
            Double total = null;
            for (JsonElement segmentada : data.getAsJsonArray("segmentadas")) {
                int id = segmentada.getAsJsonObject().get("SegmentadaId").getAsInt();
                Double valor = id == segmentada_id ? null : Valor(indicador, id, date);
                if (valor != null) {
                    total = (total == null ? 0 : total) + valor;
                }
            }
            return total;
        }

        boolean mensal = IsMensal(indicador);
        LocalDate today = LocalDate.now();
        LocalDate start = mensal ? today.minusMonths(data.get("meses").getAsInt()).withDayOfMonth(1) : today.minusDays(data.get("dias").getAsInt());
        if (date.isBefore(start) || date.isAfter(today)) {
            return null;
        }

        JsonObject valores = data.getAsJsonObject("valores").getAsJsonObject(indicador.get("NomeCampo").getAsString());
        JsonArray raw = valores.getAsJsonArray(String.valueOf(segmentada_id));
        if (raw == null) {
            throw new IllegalArgumentException("Segmentada desconhecida: " + segmentada_id);
        }
        JsonElement valor = raw.get(mensal ? date.getMonthValue() - 1 : date.getDayOfWeek().getValue() - 1);
        return valor.isJsonNull() ? null : valor.getAsDouble();
    }

    private static LocalDate ParseDate(String text) {
        return LocalDate.parse(text, QUERY_DATE);
    }

    private static Map<String, String> ParseForm(String text) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                params.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] ReadAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
