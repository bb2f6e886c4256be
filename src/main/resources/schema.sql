-- Schema of the platform's tables the fixed-assets module uses (MariaDB), stand-in for the platform's database.
DROP TABLE IF EXISTS tcuenta;
DROP TABLE IF EXISTS tcuentaid;
DROP TABLE IF EXISTS tsubcuentaid;
DROP TABLE IF EXISTS toficialcuenta;
DROP TABLE IF EXISTS tpersonacuenta;
DROP TABLE IF EXISTS tsaldos;
DROP TABLE IF EXISTS tgrupobalanceid;
DROP TABLE IF EXISTS tmovimientos;
DROP TABLE IF EXISTS tsaldosfechavalor;
DROP TABLE IF EXISTS tmonedaid;
DROP TABLE IF EXISTS tfrecuenciaid;
DROP TABLE IF EXISTS tgrupocategoriasubsistema;
DROP TABLE IF EXISTS tfechasnolaborables;
DROP TABLE IF EXISTS tcuentaactivosfijos;
DROP TABLE IF EXISTS tproductocompania;
DROP TABLE IF EXISTS tproductomoneda;
DROP TABLE IF EXISTS tmonedaactivosfijos;
DROP TABLE IF EXISTS thistorialcambios;
DROP TABLE IF EXISTS trelacionproductoid;
DROP TABLE IF EXISTS tdefinicionrubros;
DROP TABLE IF EXISTS ttransaccionesprovision;
DROP TABLE IF EXISTS teventossubsistema;
DROP TABLE IF EXISTS tucitransaccionesdia;
DROP TABLE IF EXISTS tcuentasbatchprocesar;
DROP TABLE IF EXISTS tcuentafechacontable;
DROP TABLE IF EXISTS tmensajes;

CREATE TABLE tcuenta (
    ccuenta VARCHAR(30) NOT NULL,
    fhasta DATETIME NOT NULL,
    cpersona_compania INT NOT NULL,
    fdesde DATETIME,
    nombrecuenta VARCHAR(120),
    descripcion VARCHAR(120),
    csubsistema VARCHAR(4),
    cgrupoproducto VARCHAR(10),
    cproducto VARCHAR(10),
    ctipobanca VARCHAR(10),
    ctiposegmento VARCHAR(10),
    cmoneda VARCHAR(4),
    csucursal INT,
    coficina INT,
    csucursal_apertura INT,
    coficina_apertura INT,
    cestatuscuenta VARCHAR(3),
    cmotivoestatuscuenta INT,
    cusuario_oficialcuenta VARCHAR(30),
    cusuario_oficialanterior VARCHAR(30),
    cusuario_ingreso VARCHAR(30),
    cusuario_modificacion VARCHAR(30),
    cpersona_cliente INT,
    cpersona_asesorexterno INT,
    ccondicionoperativa VARCHAR(10),
    cagrupacioncontable VARCHAR(10),
    cuentaanterior VARCHAR(30),
    cuentainterbancaria VARCHAR(30),
    fapertura DATE,
    PRIMARY KEY (ccuenta, fhasta, cpersona_compania)
);

CREATE TABLE tcuentaid (
    ccuenta VARCHAR(30) NOT NULL,
    cpersona_compania INT NOT NULL,
    ctipocuenta VARCHAR(10),
    PRIMARY KEY (ccuenta, cpersona_compania)
);

CREATE TABLE tsubcuentaid (
    ccuenta VARCHAR(30) NOT NULL,
    cpersona_compania INT NOT NULL,
    subcuenta INT NOT NULL,
    PRIMARY KEY (ccuenta, cpersona_compania, subcuenta)
);

CREATE TABLE toficialcuenta (
    cusuario VARCHAR(30) NOT NULL,
    cpersona_compania INT NOT NULL,
    csubsistema VARCHAR(4) NOT NULL,
    cgrupoproducto VARCHAR(10) NOT NULL,
    cproducto VARCHAR(10) NOT NULL,
    ctipobanca VARCHAR(10) NOT NULL,
    fhasta DATETIME NOT NULL,
    fdesde DATETIME,
    PRIMARY KEY (cusuario, cpersona_compania, csubsistema, cgrupoproducto, cproducto, ctipobanca, fhasta)
);

CREATE TABLE tpersonacuenta (
    cpersona INT NOT NULL,
    ccuenta VARCHAR(30) NOT NULL,
    fhasta DATETIME NOT NULL,
    cpersona_compania INT NOT NULL,
    fdesde DATETIME,
    crelacionproducto VARCHAR(10),
    titularidad VARCHAR(1),
    PRIMARY KEY (cpersona, ccuenta, fhasta, cpersona_compania)
);

CREATE TABLE tsaldos (
    ccuenta VARCHAR(30) NOT NULL,
    fhasta DATE NOT NULL,
    particion VARCHAR(6) NOT NULL,
    categoria VARCHAR(20) NOT NULL,
    subcuenta INT NOT NULL,
    ssubcuenta INT NOT NULL,
    cgrupobalance VARCHAR(4) NOT NULL,
    csucursal INT NOT NULL,
    coficina INT NOT NULL,
    cmoneda_cuenta VARCHAR(4) NOT NULL,
    cpersona_compania INT NOT NULL,
    csubsistema VARCHAR(4),
    cgrupoproducto VARCHAR(10),
    cproducto VARCHAR(10),
    ctipobanca VARCHAR(10),
    codigocontable VARCHAR(30),
    codigocontable_contraparte VARCHAR(30),
    cestatuscuenta VARCHAR(3),
    ctiposaldocategoria VARCHAR(4),
    principal VARCHAR(1),
    fdesde DATE,
    finicio DATE,
    fvencimiento DATE,
    fcontabledesde DATE,
    saldomonedacuenta DECIMAL(24,8),
    saldomonedaoficial DECIMAL(24,8),
    provisiondia DECIMAL(24,8),
    provisiondiaoficial DECIMAL(24,8),
    ajusteinteres DECIMAL(24,8),
    ajusteinteresoficial DECIMAL(24,8),
    montodescargaprovision DECIMAL(24,8),
    montodescargaprovisionoficial DECIMAL(24,8),
    saldoplanilla DECIMAL(24,8),
    PRIMARY KEY (ccuenta, fhasta, particion, categoria, subcuenta, ssubcuenta, cgrupobalance, csucursal, coficina, cmoneda_cuenta, cpersona_compania)
);

CREATE TABLE tgrupobalanceid (
    cgrupobalance VARCHAR(4) NOT NULL,
    suma VARCHAR(1),
    PRIMARY KEY (cgrupobalance)
);

CREATE TABLE tmovimientos (
    numeromensaje VARCHAR(40) NOT NULL,
    stransaccion INT NOT NULL,
    ccuenta VARCHAR(30),
    cpersona_compania INT,
    subcuenta INT,
    ssubcuenta INT,
    rubro INT,
    categoria VARCHAR(20),
    cgrupobalance VARCHAR(4),
    debitocredito VARCHAR(1),
    valormonedacuenta DECIMAL(24,8),
    cmoneda VARCHAR(4),
    fcontable DATE,
    fvalor DATE,
    csubsistema VARCHAR(4),
    ctransaccion VARCHAR(10),
    versiontransaccion VARCHAR(10),
    csucursal INT,
    coficina INT,
    codigocontable VARCHAR(30),
    reverso VARCHAR(1),
    PRIMARY KEY (numeromensaje, stransaccion)
);

CREATE TABLE tsaldosfechavalor (
    ccuenta VARCHAR(30) NOT NULL,
    cpersona_companiacuenta INT NOT NULL,
    subcuenta INT NOT NULL,
    ssubcuenta INT NOT NULL,
    categoria VARCHAR(20) NOT NULL,
    cgrupobalance VARCHAR(4) NOT NULL,
    fvalorhasta DATE NOT NULL,
    cmoneda VARCHAR(4),
    fvalordesde DATE,
    fvencimiento DATE,
    principal VARCHAR(1),
    saldomonedacuenta DECIMAL(24,8),
    montoparaprovision DECIMAL(24,8),
    provisiondia DECIMAL(24,8),
    provisionayer DECIMAL(24,8),
    tasadia DECIMAL(24,8),
    PRIMARY KEY (ccuenta, cpersona_companiacuenta, subcuenta, ssubcuenta, categoria, cgrupobalance, fvalorhasta)
);

CREATE TABLE tmonedaid (
    cmoneda VARCHAR(4) NOT NULL,
    numerodecimales INT,
    PRIMARY KEY (cmoneda)
);

CREATE TABLE tfrecuenciaid (
    cfrecuencia INT NOT NULL,
    descripcion VARCHAR(120),
    numerodias INT,
    PRIMARY KEY (cfrecuencia)
);

CREATE TABLE tgrupocategoriasubsistema (
    cpersona_compania INT NOT NULL,
    csubsistema VARCHAR(4) NOT NULL,
    categoria VARCHAR(20) NOT NULL,
    cgrupobalance VARCHAR(4) NOT NULL,
    fhasta DATETIME NOT NULL,
    origenmontocalculo VARCHAR(4),
    ctiposaldocategoria VARCHAR(4),
    provisionadesde VARCHAR(4),
    provisionahasta VARCHAR(4),
    PRIMARY KEY (cpersona_compania, csubsistema, categoria, cgrupobalance, fhasta)
);

CREATE TABLE tfechasnolaborables (
    cpersona_compania INT NOT NULL,
    csucursal INT NOT NULL,
    coficina INT NOT NULL,
    fnolaborable DATE NOT NULL,
    fhasta DATETIME NOT NULL,
    PRIMARY KEY (cpersona_compania, csucursal, coficina, fnolaborable, fhasta)
);

CREATE TABLE tcuentaactivosfijos (
    cpersona_compania INT NOT NULL,
    ccuenta VARCHAR(30) NOT NULL,
    fhasta DATETIME NOT NULL,
    cactivofijo VARCHAR(30),
    costooriginal DECIMAL(24,8),
    valorresidual DECIMAL(24,8),
    fadquisicion DATE,
    finiciodepreciacion DATE,
    fbaja DATE,
    observaciones VARCHAR(500),
    cpersona_entrega INT,
    fentrega DATE,
    cfrecuencia_mantenimiento INT,
    fproximomantenimiento DATE,
    numeroperiodos INT,
    PRIMARY KEY (cpersona_compania, ccuenta, fhasta)
);

CREATE TABLE tproductocompania (
    cpersona_compania INT NOT NULL,
    csubsistema VARCHAR(4) NOT NULL,
    cgrupoproducto VARCHAR(10) NOT NULL,
    cproducto VARCHAR(10) NOT NULL,
    ctipobanca VARCHAR(10) NOT NULL,
    PRIMARY KEY (cpersona_compania, csubsistema, cgrupoproducto, cproducto, ctipobanca)
);

CREATE TABLE tproductomoneda (
    cpersona_compania INT NOT NULL,
    csubsistema VARCHAR(4) NOT NULL,
    cgrupoproducto VARCHAR(10) NOT NULL,
    cproducto VARCHAR(10) NOT NULL,
    ctipobanca VARCHAR(10) NOT NULL,
    cmoneda VARCHAR(4) NOT NULL,
    PRIMARY KEY (cpersona_compania, csubsistema, cgrupoproducto, cproducto, ctipobanca, cmoneda)
);

CREATE TABLE tmonedaactivosfijos (
    cpersona_compania INT NOT NULL,
    csubsistema VARCHAR(4) NOT NULL,
    cgrupoproducto VARCHAR(10) NOT NULL,
    cproducto VARCHAR(10) NOT NULL,
    ctipobanca VARCHAR(10) NOT NULL,
    cmoneda VARCHAR(4) NOT NULL,
    fhasta DATETIME NOT NULL,
    cfrecuencia_depreciacion INT,
    numeroperiodos INT,
    valorresidual DECIMAL(24,8),
    PRIMARY KEY (cpersona_compania, csubsistema, cgrupoproducto, cproducto, ctipobanca, cmoneda, fhasta)
);

CREATE TABLE thistorialcambios (
    numeromensaje VARCHAR(40) NOT NULL,
    tabla VARCHAR(40) NOT NULL,
    campo VARCHAR(40) NOT NULL,
    fparticion VARCHAR(6) NOT NULL,
    secuencia INT NOT NULL,
    cusuario VARCHAR(30),
    cterminal VARCHAR(40),
    csubsistema VARCHAR(4),
    ctransaccion VARCHAR(10),
    versiontransaccion VARCHAR(10),
    cpersona_compania INT,
    coficina_origen INT,
    csucursal_origen INT,
    freal DATE,
    valoranterior VARCHAR(500),
    nuevovalor VARCHAR(500),
    PRIMARY KEY (numeromensaje, tabla, campo, fparticion, secuencia)
);

CREATE TABLE trelacionproductoid (
    crelacionproducto VARCHAR(10) NOT NULL,
    csubsistema VARCHAR(4),
    esprincipal VARCHAR(1),
    PRIMARY KEY (crelacionproducto)
);

CREATE TABLE tdefinicionrubros (
    csubsistema VARCHAR(4) NOT NULL,
    ctransaccion VARCHAR(10) NOT NULL,
    versiontransaccion VARCHAR(10) NOT NULL,
    rubro INT NOT NULL,
    categoria VARCHAR(20),
    cgrupobalance VARCHAR(4),
    debitocredito VARCHAR(1),
    rubro_par INT,
    cestatuscuenta VARCHAR(3),
    codigocontable VARCHAR(30),
    PRIMARY KEY (csubsistema, ctransaccion, versiontransaccion, rubro)
);

CREATE TABLE ttransaccionesprovision (
    cpersona_compania INT NOT NULL,
    csubsistema VARCHAR(4) NOT NULL,
    ctransaccion VARCHAR(10) NOT NULL,
    versiontransaccion VARCHAR(10) NOT NULL,
    PRIMARY KEY (cpersona_compania, csubsistema, ctransaccion, versiontransaccion)
);

CREATE TABLE teventossubsistema (
    cpersona_compania INT NOT NULL,
    csubsistema VARCHAR(4) NOT NULL,
    cevento VARCHAR(40) NOT NULL,
    csubsistema_transaccion VARCHAR(4),
    ctransaccion VARCHAR(10),
    versiontransaccion VARCHAR(10),
    rubro INT,
    PRIMARY KEY (cpersona_compania, csubsistema, cevento)
);

CREATE TABLE tucitransaccionesdia (
    numeromensaje VARCHAR(40) NOT NULL,
    valor DECIMAL(24,8),
    PRIMARY KEY (numeromensaje)
);

CREATE TABLE tcuentasbatchprocesar (
    cpersona_compania INT NOT NULL,
    ccuenta VARCHAR(30) NOT NULL,
    fproceso DATE NOT NULL,
    cproceso VARCHAR(40) NOT NULL,
    csubsistema VARCHAR(4),
    csubsistema_transaccion VARCHAR(4) NOT NULL,
    ctransaccion VARCHAR(10) NOT NULL,
    versiontransaccion VARCHAR(10) NOT NULL,
    PRIMARY KEY (cpersona_compania, ccuenta, fproceso, cproceso, csubsistema_transaccion, ctransaccion, versiontransaccion)
);

CREATE TABLE tcuentafechacontable (
    cpersona_compania INT NOT NULL,
    ccuenta VARCHAR(30) NOT NULL,
    fultimocierre DATE,
    csubsistema_transaccion VARCHAR(4) NOT NULL,
    ctransaccion VARCHAR(10) NOT NULL,
    versiontransaccion VARCHAR(10) NOT NULL,
    cresultado VARCHAR(1),
    PRIMARY KEY (cpersona_compania, ccuenta, csubsistema_transaccion, ctransaccion, versiontransaccion)
);

CREATE TABLE tmensajes (
    numeromensaje VARCHAR(40) NOT NULL,
    peticion LONGTEXT,
    PRIMARY KEY (numeromensaje)
);

DROP FUNCTION IF EXISTS days;

CREATE FUNCTION days(d DATE) RETURNS INT DETERMINISTIC RETURN TO_DAYS(d);

-- An account row is valid from its opening date unless it says otherwise (batch.Provision reads
-- the accounts valid on the next accounting date).
CREATE TRIGGER tcuenta_fdesde BEFORE INSERT ON tcuenta FOR EACH ROW SET NEW.fdesde = COALESCE(NEW.fdesde, NEW.fapertura);
