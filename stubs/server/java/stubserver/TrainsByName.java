/*
 * Stand-in for the Indian Railways train-name search (www.indianrail.gov.in/cgi_bin/inet_trnnum_cgi.cgi): the
 * HTML table of the trains of trains.json whose names hold the name asked (lccp_trnname), with where and when
 * each starts and ends; a page without the table when none does.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

final class TrainsByName {
    private TrainsByName() {
    }

    static void register() {
        StubServer.route("www.indianrail.gov.in", "/cgi_bin/inet_trnnum_cgi.cgi", TrainsByName::search);
    }

    /** POST lccp_trnname=<name>&getIt=Get+Schedule */
    private static void search(HttpExchange ex) throws Exception {
        String name = StubServer.form(ex).getOrDefault("lccp_trnname", "").trim().toLowerCase();
        StringBuilder rows = new StringBuilder();
        for (Data.Train train : Data.trains().values()) {
            if (!name.isEmpty() && train.name.toLowerCase().contains(name)) {
                Data.Stop first = train.stops.get(0), last = train.stops.get(train.stops.size() - 1);
                rows.append("<tr><td>").append(train.number).append("</td><td>").append(train.name)
                        .append("</td><td>").append(first.dep).append("</td><td>").append(first.code)
                        .append("</td><td>").append(last.arr).append("</td><td>").append(last.code).append("</td></tr>");
            }
        }
        String body = rows.length() == 0 ? "<p>No train has such a name.</p>"
                : "<table class=\"table_border_both\"><tr><td colspan=\"6\">Trains by name</td></tr>"
                + "<tr><td>Train No</td><td>Train Name</td><td>Departs</td><td>From</td><td>Arrives</td><td>To</td></tr>" + rows + "</table>";
        StubServer.send(ex, 200, "text/html", "<html><body>" + body + "</body></html>");
    }
}
