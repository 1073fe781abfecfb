-- Stand-in for the app's XMPP server: Debian's prosody with this config serves the app's one-to-one chat on
-- loopback. The XMPP domain is the host the backend stand-in's login reply names (parseIp: its setting
-- usee.public.host, default 127.0.0.1), which XmppService uses as both host and service name; give another one in
-- the environment variable USEE_XMPP_HOST. Accounts are the numeric user ids with the login reply's password,
-- created by in-band registration; plain authentication without TLS. Data, log and pid go into the run folder
-- given in the environment variable USEE_XMPP_DIR (start.sh sets it).

local run = ENV_USEE_XMPP_DIR or "/tmp/usee-xmpp"

run_as_root = true
data_path = run .. "/data"
pidfile = run .. "/prosody.pid"
certificates = run .. "/certs"
log = {
	info = run .. "/prosody.log";
	error = run .. "/prosody.err";
}

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"ping";
	"register";
}
modules_disabled = { "s2s"; "tls" }

authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0

VirtualHost(ENV_USEE_XMPP_HOST or "127.0.0.1")
