#!/usr/bin/env python3
"""Stand-in for the ad server (not the real service): a plain HTTP server on loopback that
answers AdLoader's handshake with one ad, serves the ad's image (a blank placeholder,
stubs/ad_banner.png) and answers the impression and tracking URLs. It prints each request.

    python3 stubs/ad_server.py PORT [image|text] [ACTION] [TEXT]

ACTION is the ad's action line: http://..., tel:NUMBER, wtai://wp/mc;NUMBER or
sms:NUMBER?body=MESSAGE (default http://localhost:PORT/landing); TEXT is the text ad's words.
A handshake posted to /moved... is redirected (307) to /handshake...; one posted to /unsized...
is answered without a Content-Length header, and one to /none... with 204, no ad.
"""
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8899
KIND = sys.argv[2] if len(sys.argv) > 2 else "image"
BASE = "http://localhost:%d" % PORT
ACTION = sys.argv[3] if len(sys.argv) > 3 else BASE + "/landing"
TEXT = sys.argv[4] if len(sys.argv) > 4 else "Essentials: play again!"
IMAGE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "ad_banner.png")


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, kind="text/plain", sized=True):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        if sized:
            self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace")
        print("POST %s body=%s" % (self.path, body), flush=True)
        if self.path.startswith("/moved"):
            self.send_response(307)
            self.send_header("Location", BASE + "/handshake" + self.path[len("/moved"):])
            self.end_headers()
            return
        if self.path.startswith("/none"):
            self.send_response(204)
            self.end_headers()
            return
        # Lines as AdLoader reads them: 0 kind, 1 image URL (or a word), 2 action, 4 text,
        # 7 impression URL, 8 comma-separated tracking URLs.
        fields = [KIND, BASE + "/ad.png" if KIND == "image" else "text", ACTION, "", TEXT, "", "",
                  BASE + "/impression", BASE + "/track/1," + BASE + "/track/2"]
        self.answer("\n".join(fields).encode("utf-8"), sized=not self.path.startswith("/unsized"))

    def do_GET(self):
        print("GET %s" % self.path, flush=True)
        if self.path == "/ad.png":
            with open(IMAGE, "rb") as image:
                self.answer(image.read(), "image/png")
        else:
            self.answer(b"ok")

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    print("ad server stand-in on %s (%s ad, action %s)" % (BASE, KIND, ACTION), flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
