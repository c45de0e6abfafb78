#!/usr/bin/env python3
"""Stub content server: stands for the app's servers (updates.example, sambad.in,
zodiac-api.example, m.odishareporter.in:11002, api.example), which can't be reached here.

The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so
requests arrive in absolute form; it routes them by host and path and answers from the data
files under stubs/data/<host>/. An https host is reached through a CONNECT tunnel
(-Dhttps.proxyHost, -Dhttps.proxyPort), in which the server answers as that host with the
certificate CERT and its key KEY.

For the tests, requests to the host stub.control set an answer of their own for a url (scheme,
host and path; PUT ?url=...&status=..., with the answer as the body), tell how many requests a
url has had (GET ?url=...), or drop the answers set and the counts (DELETE).

Usage: python3 stubs/server.py PORT [CERT KEY]
"""
import collections
import json
import os
import ssl
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
ANSWERS, HITS = {}, collections.Counter()


def load(*parts):
    with open(os.path.join(DATA, *parts), encoding="utf-8") as f:
        return json.load(f)


def solid_png(name, size=8):
    """A small PNG of one colour, picked from the name so that different pictures differ."""
    rgb = zlib.crc32(name.encode()).to_bytes(4, "big")[1:]
    rows = b"".join(b"\0" + rgb * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    header = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b"")


def horoscope(query):
    """WordPress-style posts, one page of per_page."""
    per_page = int(query.get("per_page", ["10"])[0])
    page = int(query.get("page", ["1"])[0])
    return load("sambad.in", "horoscope.json")[(page - 1) * per_page:page * per_page]


def zodiac(path, script, query):
    signs = load("zodiac-api.example", path + ".json")
    if script == "category.php":
        return {"status": 1, "data": [{k: s[k] for k in ("cat_id", "cat_name", "cat_img")} for s in signs]}
    found = [s for s in signs if s["cat_id"] == query.get("type_id", [""])[0]]
    if not found:
        return {"status": 0}
    return {"status": 1, "data": [{"today": found[0]["today"]}]}


def news(script, body):
    posts = load("m.odishareporter.in", "news.json")
    if script == "postHistory":
        start = int(body.get("start", 0))
        page = posts[start:start + int(body.get("limit", 10))]
        return {"errorMessage": "Sucessful",
                "dataList": [{k: p[k] for k in ("postId", "postTitle", "guid", "metaValue")} for p in page]}
    found = [p for p in posts if str(p["postId"]) == str(body.get("postId"))]
    if not found:
        return {"errorMessage": "No post with this postId"}
    return {"errorMessage": "Sucessful", "data": {"postContent": found[0]["postContent"]}}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.route(None)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        self.route(json.loads(self.rfile.read(length) or b"{}"))

    do_PUT = do_DELETE = do_GET

    def do_CONNECT(self):
        self.send_response(200)
        self.end_headers()
        Handler(TLS.wrap_socket(self.connection, server_side=True), self.client_address, self.server)
        self.close_connection = True

    def route(self, body):
        url = urlsplit(self.path)
        if isinstance(self.connection, ssl.SSLSocket):
            url = urlsplit("https://" + self.headers["Host"] + self.path)
        host, path, query = url.hostname or "", url.path, parse_qs(url.query)
        parts = path.strip("/").split("/")
        key = url.scheme + "://" + url.netloc + path
        HITS[key] += 1
        if host == "stub.control":
            return self.control(query.get("url", [""])[0], int(query.get("status", ["200"])[0]))
        if key in ANSWERS:
            return self.answer(ANSWERS[key][0], "application/json; charset=utf-8", ANSWERS[key][1])
        try:
            if path.endswith((".png", ".jpg")):
                return self.answer(200, "image/png", solid_png(path))
            if host == "sambad.in" and path == "/wp-json/wp/v2/horoscope":
                result = horoscope(query)
            elif host == "zodiac-api.example" and len(parts) == 3 and parts[1] == "mobile_api" \
                    and parts[2] in ("category.php", "today_zodica.php"):
                result = zodiac(parts[0], parts[2], query)
            elif host == "m.odishareporter.in" and body is not None and path in ("/postHistory", "/postDetail"):
                result = news(path[1:], body)
            else:
                file = os.path.normpath(os.path.join(DATA, host, path.lstrip("/")))
                if not file.startswith(DATA + os.sep) or not os.path.isfile(file):
                    return self.answer(404, "text/plain", b"not found")
                with open(file, "rb") as f:
                    return self.answer(200, "application/json; charset=utf-8", f.read())
        except FileNotFoundError:
            return self.answer(404, "text/plain", b"not found")
        self.answer(200, "application/json; charset=utf-8", json.dumps(result, ensure_ascii=False).encode())

    def control(self, url, status):
        if self.command == "PUT":
            ANSWERS[url] = status, self.rfile.read(int(self.headers.get("Content-Length", 0)))
        elif self.command == "DELETE":
            ANSWERS.clear()
            HITS.clear()
        self.answer(200, "text/plain", str(HITS[url]).encode())

    def answer(self, status, content_type, data):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    if len(sys.argv) > 3:
        TLS = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        TLS.load_cert_chain(sys.argv[2], sys.argv[3])
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
