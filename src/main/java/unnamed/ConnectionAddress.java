/*
 * Bundles a host and port with the DNS resolver, socket factories, TLS checks, proxy choices and
 * protocol lists needed to reach it, so two addresses compare equal only when all of those match.
 * The constructor derives the URL, enforces the required fields and stores everything in final
 * fields. The getters hand the stored values back unchanged. equals and hashCode compare and hash
 * the same ten fields in the same order.
 */
package unnamed;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.internal.Util;

/**
 * A host and port together with the DNS, socket, TLS and proxy settings used to reach it.
 */
public final class ConnectionAddress {
  /**
   * Built from the host, the port and a scheme chosen by whether TLS is configured; it is the only
   * place the host and port are kept.
   */
  final HttpUrl url;
  final Dns dns;
  final SocketFactory socketFactory;

  final Authenticator proxyAuthenticator;
  final List<Protocol> protocols;
  final List<ConnectionSpec> connectionSpecs;
  final ProxySelector proxySelector;

  /**
   * Optional: this field and the three TLS fields below may be null, unlike the fields above,
   * which the constructor requires.
   */
  final Proxy proxy;
  final SSLSocketFactory sslSocketFactory;
  final HostnameVerifier hostnameVerifier;
  final CertificatePinner certificatePinner;

  public ConnectionAddress(String uriHost, int uriPort, Dns dns, SocketFactory socketFactory,
      SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier, CertificatePinner certificatePinner,
      Authenticator proxyAuthenticator, Proxy proxy, List<Protocol> protocols, List<ConnectionSpec> connectionSpecs,
      ProxySelector proxySelector) {
    // The scheme is https exactly when an SSLSocketFactory is given, so a TLS address and a plain
    // one for the same host and port get different URLs and never compare equal. HttpUrl.Builder
    // rejects a port outside 1 to 65535.
    this.url = new HttpUrl.Builder().scheme(sslSocketFactory != null ? "https" : "http")
        .host(uriHost)
        .port(uriPort)
        .build();

    // Each required setting fails fast with a NullPointerException naming the argument, so equals
    // and hashCode below can call methods on these fields without null checks.
    if (dns == null) throw new NullPointerException("dns == null");
    this.dns = dns;

    if (socketFactory == null) throw new NullPointerException("socketFactory == null");
    this.socketFactory = socketFactory;

    if (proxyAuthenticator == null) throw new NullPointerException("proxyAuthenticator == null");
    this.proxyAuthenticator = proxyAuthenticator;

    if (protocols == null) throw new NullPointerException("protocols == null");
    // Both lists are stored through Util.immutableList, so the stored lists cannot be modified
    // through the getters.
    this.protocols = Util.immutableList(protocols);

    if (connectionSpecs == null) throw new NullPointerException("connectionSpecs == null");
    this.connectionSpecs = Util.immutableList(connectionSpecs);

    if (proxySelector == null) throw new NullPointerException("proxySelector == null");
    this.proxySelector = proxySelector;

    this.proxy = proxy;
    this.sslSocketFactory = sslSocketFactory;
    this.hostnameVerifier = hostnameVerifier;
    this.certificatePinner = certificatePinner;
  }

  public Authenticator getProxyAuthenticator() {
    return proxyAuthenticator;
  }

  public CertificatePinner getCertificatePinner() {
    return certificatePinner;
  }

  public Dns getDns() {
    return dns;
  }

  public HttpUrl getUrl() {
    return url;
  }

  public Proxy getProxy() {
    return proxy;
  }

  public ProxySelector getProxySelector() {
    return proxySelector;
  }

  public List<Protocol> getProtocols() {
    return protocols;
  }

  public SocketFactory getSocketFactory() {
    return socketFactory;
  }

  public HostnameVerifier getHostnameVerifier() {
    return hostnameVerifier;
  }

  public SSLSocketFactory getSslSocketFactory() {
    return sslSocketFactory;
  }

  public List<ConnectionSpec> getConnectionSpecs() {
    return connectionSpecs;
  }

  /**
   * Dns, authenticator, proxy selector and TLS objects are compared with their own equals, which
   * for classes that don't override it means the same instance. The nullable fields go through
   * Util.equal, so two nulls match. Anything that is not a ConnectionAddress, null included, gives
   * false.
   */
  @Override public boolean equals(Object other) {
    if (other instanceof ConnectionAddress) {
      ConnectionAddress that = (ConnectionAddress) other;
      return (this.url.equals(that.url))
          && this.dns.equals(that.dns)
          && this.proxyAuthenticator.equals(that.proxyAuthenticator)
          && this.protocols.equals(that.protocols)
          && this.connectionSpecs.equals(that.connectionSpecs)
          && this.proxySelector.equals(that.proxySelector)
          && Util.equal(this.proxy, that.proxy)
          && Util.equal(this.sslSocketFactory, that.sslSocketFactory)
          && Util.equal(this.hostnameVerifier, that.hostnameVerifier)
          && Util.equal(this.certificatePinner, that.certificatePinner);
    }
    return false;
  }

  /**
   * Hashes the same fields as equals, in the same order, starting at 17 and multiplying by 31 at
   * each step, with 0 for a null optional field, so equal addresses always hash alike; int
   * overflow simply wraps.
   */
  @Override public int hashCode() {
    int result = 17;
    result = 31 * result + url.hashCode();
    result = 31 * result + dns.hashCode();
    result = 31 * result + proxyAuthenticator.hashCode();
    result = 31 * result + protocols.hashCode();
    result = 31 * result + connectionSpecs.hashCode();
    result = 31 * result + proxySelector.hashCode();
    result = 31 * result + (proxy != null ? proxy.hashCode() : 0);
    result = 31 * result + (sslSocketFactory != null ? sslSocketFactory.hashCode() : 0);
    result = 31 * result + (hostnameVerifier != null ? hostnameVerifier.hashCode() : 0);
    result = 31 * result + (certificatePinner != null ? certificatePinner.hashCode() : 0);
    return result;
  }
}
